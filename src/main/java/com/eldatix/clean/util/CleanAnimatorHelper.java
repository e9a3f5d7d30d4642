/*
 * Builds ObjectAnimators for a view's vertical offset and opacity with duration and start delay
 * already set; the caller starts them or groups them.
 */
package com.eldatix.clean.util;

import android.animation.ObjectAnimator;
import android.view.View;

/** Ready-made property animators: from, to, duration and start delay in ms. */
public class CleanAnimatorHelper {

    public static ObjectAnimator translationY(View view, float from, float to, long duration, long delay) {
        // The property name is resolved to the view's setter, so values are pixel offsets from the
        // laid-out position; the delay counts from start().
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", from, to);
        animator.setDuration(duration);
        animator.setStartDelay(delay);
        return animator;
    }

    public static ObjectAnimator alpha(View view, float from, float to, long duration, long delay) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", from, to);
        animator.setDuration(duration);
        animator.setStartDelay(delay);
        return animator;
    }
}
