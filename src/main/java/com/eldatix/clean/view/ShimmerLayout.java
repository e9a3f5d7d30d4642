/*
 * An endless 1500 ms linear animator moves bandX from minus a third of the width to the full
 * width. dispatchDraw paints the children into an offscreen layer, then draws a white gradient
 * band over them with SRC_ATOP, so the band lights only pixels the children drew. While no
 * animator is held, the layout draws normally. stopShimmerAnimation clears the animator and
 * invalidates to remove the band, and detaching from the window stops it too.
 */
package com.eldatix.clean.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

/**
 * FrameLayout that runs a band of light across its children (only where they draw), repeating
 * while the animation is on; used on the splash and ad pages' buttons.
 */
public class ShimmerLayout extends FrameLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    /** Left edge of the band, from -band width to the view width. */
    private float bandX;

    public ShimmerLayout(Context context) {
        this(context, null);
    }

    public ShimmerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // SRC_ATOP keeps the destination alpha, so the band shows only over drawn content and not
        // over transparent gaps.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
    }

    public void startShimmerAnimation() {
        if (animator != null && animator.isRunning()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float band = getWidth() / 3f;
                // With width 300 the band is 100. At value 0, bandX is -100, just off the left
                // edge; at 0.5 it is 100; at 1 it is 300, just past the right edge. Each cycle
                // therefore enters and leaves the view completely.
                bandX = -band + (getWidth() + band) * (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stopShimmerAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // With no width there is nothing for the band to cover, and the band itself would have
        // zero length.
        if (animator == null || getWidth() == 0) {
            super.dispatchDraw(canvas);
            return;
        }
        // The layer isolates the children's pixels, so SRC_ATOP composites against them alone and
        // not against whatever lies behind this layout.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.dispatchDraw(canvas);
        float band = getWidth() / 3f;
        // A new shader is made each frame because bandX moves. The colours run transparent,
        // semi-opaque white, then transparent across the band, and CLAMP leaves everything outside
        // the band transparent.
        paint.setShader(new LinearGradient(bandX, 0, bandX + band, 0,
                new int[]{0x00FFFFFF, 0x99FFFFFF, 0x00FFFFFF}, null, Shader.TileMode.CLAMP));
        canvas.drawRect(bandX, 0, bandX + band, getHeight(), paint);
        canvas.restoreToCount(layer);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopShimmerAnimation();
        super.onDetachedFromWindow();
    }
}
