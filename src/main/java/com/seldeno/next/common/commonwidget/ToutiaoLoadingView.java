/*
 * Draws three grey dots centred in the view, one fully opaque and two faded, and moves the opaque
 * one from left to right. A repeating linear animator runs a value from 0 to 3 every 900 ms. Each
 * update stores that value and requests a redraw, and onDraw turns it into the lit dot. Detaching
 * from the window cancels the animator, so it stops invalidating a view that is gone.
 */
package com.seldeno.next.common.commonwidget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Loading indicator: three dots in the middle of the view, lit one after the other while started.
 */
public class ToutiaoLoadingView extends View {

    private static final int DOTS = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float phase;

    public ToutiaoLoadingView(Context context) {
        this(context, null);
    }

    public ToutiaoLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#999999"));
    }

    /** Starts the animation; does nothing if it already runs. */
    public void start() {
        if (animator != null && animator.isRunning()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, DOTS);
        animator.setDuration(900);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is the smaller of a quarter of the height and a twelfth of the width, capped
        // at 6 dp. Dots sit 3 radii apart, with the middle one at the centre. Example: 120×40 px
        // at density 2 gives min(10, 10) = 10 under a cap of 12, so the centres are at 30, 60 and
        // 90.
        float radius = Math.min(getWidth() / (DOTS * 4f), getHeight() / 4f);
        radius = Math.min(radius, 6 * getResources().getDisplayMetrics().density);
        float cx = getWidth() / 2f - radius * 3;
        float cy = getHeight() / 2f;
        // Truncating the phase picks the dot: values from 0 to just under 1 light the first dot,
        // and values from 2 to just under 3 light the third. The modulo maps the end value 3 back
        // to the first dot.
        int lit = (int) phase % DOTS;
        for (int i = 0; i < DOTS; i++) {
            paint.setAlpha(i == lit ? 255 : 90);
            canvas.drawCircle(cx + i * radius * 3, cy, radius, paint);
        }
    }
}
