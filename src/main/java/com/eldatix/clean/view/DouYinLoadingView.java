/*
 * Runs a repeating 800 ms animation whose fraction, from 0 to 1, sets both the half-width of a
 * centred white bar and its fading alpha. startAnim() shows the view and starts one animator, and
 * hideAll() cancels it and hides the view. While no animator is held, onDraw draws nothing.
 * Detaching from the window runs hideAll(), so the animator cannot keep invalidating a view that
 * is gone.
 */
package com.eldatix.clean.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * Video buffering indicator: a thin line that grows from the centre to both sides while fading
 * out, over and over, until the video starts and hideAll() takes it away.
 */
public class DouYinLoadingView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float fraction;

    public DouYinLoadingView(Context context) {
        this(context, null);
    }

    public DouYinLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFFFFF);
    }

    public void startAnim() {
        setVisibility(VISIBLE);
        // A second call while the animator runs only makes the view visible again. Without this
        // check, each call would add another animator updating the same fraction.
        if (animator != null && animator.isRunning()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(800);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /** Stops the animation and hides the view. */
    public void hideAll() {
        if (animator != null) {
            animator.cancel();
            // Clearing the field stops onDraw from drawing and lets the next startAnim() build a
            // fresh animator.
            animator = null;
        }
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animator == null) {
            return;
        }
        // With width 300 and fraction 0.5, half is 75, so the bar spans 75..225 with alpha
        // (int)(255 * 0.5) = 127. At fraction 0 the bar has no width, and at 1 it covers the full
        // width but is fully transparent.
        float half = getWidth() * fraction / 2f;
        paint.setAlpha((int) (255 * (1f - fraction)));
        canvas.drawRect(getWidth() / 2f - half, 0, getWidth() / 2f + half, getHeight(), paint);
    }

    @Override
    protected void onDetachedFromWindow() {
        hideAll();
        super.onDetachedFromWindow();
    }
}
