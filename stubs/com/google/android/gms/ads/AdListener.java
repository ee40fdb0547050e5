// Stand-in for the ad service's AdListener; no real ad service is rebuilt here.
package com.google.android.gms.ads;

/**
 * This stub has only onAdLoaded, unlike the real listener, which also has close and failure
 * callbacks.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }
}
