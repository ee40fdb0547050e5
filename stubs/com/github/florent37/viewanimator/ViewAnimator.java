// Stand-in for the ViewAnimator library, which no registry here serves: the called members only,
// built on android.animation.
package com.github.florent37.viewanimator;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Interpolator;

public class ViewAnimator {
    private final View view;
    private ObjectAnimator animator;

    private ViewAnimator(View view) {
        this.view = view;
    }

    public static ViewAnimator animate(View view) {
        return new ViewAnimator(view);
    }

    /** Moves the view up by a quarter of its height and back. */
    public ViewAnimator bounce() {
        animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0, -view.getHeight() / 4f, 0);
        return this;
    }

    public ViewAnimator interpolator(Interpolator interpolator) {
        animator.setInterpolator(interpolator);
        return this;
    }

    public ViewAnimator duration(long duration) {
        animator.setDuration(duration);
        return this;
    }

    public ViewAnimator repeatCount(int repeatCount) {
        animator.setRepeatCount(repeatCount);
        return this;
    }

    public void start() {
        animator.start();
    }
}
