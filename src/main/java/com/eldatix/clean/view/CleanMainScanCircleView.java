package com.eldatix.clean.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

/**
 * Scan circle behind the home page header. While a scan runs, rings of the circle colour move
 * outwards from the hidden centre (where the garbage number sits) to the edge and a progress arc
 * sweeps round. Stopping "with order" lets the running round end before the view settles; the
 * settled view shows one ring in the colour of the scan result.
 */
public class CleanMainScanCircleView extends RelativeLayout {

    private static final int COLOR_YELLOW = 0xFFFFA629;
    private static final int COLOR_RED = 0xFFFF363A;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private int circleColor = 0xFF0BC062;
    /** Number of rings on the way out during a scan. */
    private int circleSize = 10;
    /** Centre region left empty, in percent of the radius. */
    private int hideRegionSize = 30;
    private float centerX, centerY, minRadius, maxRadius;
    /** 0..1 position of the ring pattern and of the arc within one round. */
    private float phase;
    private boolean scanning;
    private ValueAnimator animator;

    public CleanMainScanCircleView(Context context) {
        this(context, null);
    }

    public CleanMainScanCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setCircleColor(int color) {
        circleColor = color;
        invalidate();
    }

    public void setCircleSize(int size) {
        circleSize = Math.max(1, size);
    }

    public void setHideRegionSize(int percent) {
        hideRegionSize = Math.max(0, Math.min(90, percent));
    }

    /** Works out the circle geometry from the current size; call before startAnim. */
    public void readyViewDraw() {
        centerX = getWidth() / 2f;
        centerY = getHeight() / 2f;
        maxRadius = Math.min(centerX, centerY) - paint.getStrokeWidth();
        minRadius = maxRadius * hideRegionSize / 100f;
        arcRect.set(centerX - maxRadius, centerY - maxRadius, centerX + maxRadius, centerY + maxRadius);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        readyViewDraw();
    }

    public void startAnim() {
        stopAllAnim();
        scanning = true;
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(1500);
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

    /** Lets the current round finish, then stops. */
    public void stopAnimWithOrder() {
        if (animator == null || !animator.isRunning()) {
            scanning = false;
            invalidate();
            return;
        }
        final ValueAnimator running = animator;
        running.setRepeatCount(0);
        running.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (animator == running) {
                    scanning = false;
                    animator = null;
                    invalidate();
                }
            }
        });
    }

    /** Colour of the settled circle for a scan result: 0 little garbage, 2 more, 3 a lot. */
    public void setStopColor(int garbageState) {
        if (garbageState == 3) {
            circleColor = COLOR_RED;
        } else if (garbageState == 2) {
            circleColor = COLOR_YELLOW;
        } else {
            circleColor = getResources().getColor(com.mc.clean.R.color.clean_circle_green_color);
        }
        invalidate();
    }

    public void stopAllAnim() {
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
        scanning = false;
        phase = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (maxRadius <= minRadius) {
            return;
        }
        paint.setColor(circleColor);
        if (!scanning) {
            paint.setAlpha(120);
            canvas.drawCircle(centerX, centerY, maxRadius, paint);
            return;
        }
        float span = maxRadius - minRadius;
        for (int i = 0; i < circleSize; i++) {
            float f = (i + phase) / circleSize;
            paint.setAlpha((int) (200 * (1f - f)));
            canvas.drawCircle(centerX, centerY, minRadius + span * f, paint);
        }
        paint.setAlpha(255);
        canvas.drawArc(arcRect, -90, 360 * phase, false, paint);
    }
}
