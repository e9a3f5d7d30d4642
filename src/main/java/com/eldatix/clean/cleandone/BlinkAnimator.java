/*
 * Fades an image view in and out several times and then hides it, using a single reversing alpha
 * animation.
 */
package com.eldatix.clean.cleandone;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

public class BlinkAnimator {
    public static void blinkAnimation(final ImageView imageView) {
        // The animation runs 11 times (1 plus 10 repeats) and reverses on each repeat, so the last
        // run goes forward and ends at full opacity, about 11 seconds after the start.
        final AlphaAnimation mHiddenAction = new AlphaAnimation(0.1f, 1.0f);
        mHiddenAction.setDuration(1000);
        mHiddenAction.setRepeatCount(10);
        mHiddenAction.setRepeatMode(Animation.REVERSE);
        mHiddenAction.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Once the last run ends, the view is hidden but keeps its space in the layout.
                imageView.setVisibility(View.INVISIBLE);
            }

        });
        imageView.setAnimation(mHiddenAction);
        mHiddenAction.start();
    }

}
