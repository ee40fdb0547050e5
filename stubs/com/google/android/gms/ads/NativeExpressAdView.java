// Stand-in for the ad service's NativeExpressAdView; the screen only declares a field of it.
package com.google.android.gms.ads;

/**
 * A plain class in this stub, unlike the real one, which is an Android View.
 */
public class NativeExpressAdView {
}
