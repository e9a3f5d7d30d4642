/*
 * onDraw works from three fields: mode picks idle, scan or clean, phase is the 0..1 progress of
 * the current round, and bottomToCenterDistance places the centre. start replaces any running
 * animator with one that repeats a linear 0→1 round forever, writing phase and redrawing on each
 * frame. stopAnim resets to idle from an end listener, while stopAnimForce resets at once.
 */
package com.eldatix.clean.view.shortvideo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Circle at the top of the short-video clean page. Its centre lies a set distance above the
 * bottom edge. Scanning turns an arc round the circle; cleaning sends rings outwards from it.
 * stopAnim lets the running round end, stopAnimForce stops at once; the resting view is the plain
 * circle.
 */
public class CleanShortVideoView extends View {

    private static final int MODE_IDLE = 0;
    private static final int MODE_SCAN = 1;
    private static final int MODE_CLEAN = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    /**
     * −1 means unset, and onDraw then centres the circle vertically.
     */
    private int bottomToCenterDistance = -1;
    private int mode = MODE_IDLE;
    private float phase;
    private ValueAnimator animator;

    public CleanShortVideoView(Context context) {
        this(context, null);
    }

    public CleanShortVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFFFFFFFF);
        // A 3 dp stroke, converted to px with the screen density.
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    /** Distance in px from the bottom edge to the circle centre. */
    public void setBottomToCenterDistance(int distance) {
        bottomToCenterDistance = distance;
        invalidate();
    }

    public void startScanAnim() {
        start(MODE_SCAN, 1200);
    }

    public void startCleanAnim() {
        start(MODE_CLEAN, 900);
    }

    private void start(int newMode, long duration) {
        // Cancels any previous run first, so only one animator drives phase.
        stopAnimForce();
        mode = newMode;
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(duration);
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

    /** Ends after the running round. */
    public void stopAnim() {
        if (animator == null) {
            return;
        }
        final ValueAnimator running = animator;
        // With no repeats left, the animator ends when the current round finishes.
        running.setRepeatCount(0);
        running.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // A later start or stopAnimForce replaces or clears animator; an old run ending
                // afterwards then changes nothing.
                if (animator == running) {
                    animator = null;
                    mode = MODE_IDLE;
                    invalidate();
                }
            }
        });
    }

    public void stopAnimForce() {
        if (animator != null) {
            // Listeners are removed before cancel, so no stopAnim end listener runs for this
            // cancel.
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
        mode = MODE_IDLE;
        invalidate();
    }

    public void destroy() {
        stopAnimForce();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        // Height 500 and distance 150 put the centre at 350.
        float cy = bottomToCenterDistance < 0 ? getHeight() / 2f : getHeight() - bottomToCenterDistance;
        // The radius is 60% of the room to the side or top edge: width 400 and centre 350 give
        // min(200, 350) × 0.6 = 120.
        float radius = Math.min(getWidth() / 2f, cy) * 0.6f;
        // Nothing is drawn before layout, or when the centre lies at or above the top.
        if (radius <= 0) {
            return;
        }
        // While scanning, the full circle is dimmed as a track for the bright arc.
        paint.setAlpha(mode == MODE_SCAN ? 90 : 255);
        canvas.drawCircle(cx, cy, radius, paint);
        if (mode == MODE_SCAN) {
            paint.setAlpha(255);
            arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
            // A quarter arc whose start turns once per round from −90°, the top.
            canvas.drawArc(arcRect, 360 * phase - 90, 90, false, paint);
        } else if (mode == MODE_CLEAN) {
            float max = Math.min(getWidth() / 2f, cy);
            for (int i = 0; i < 3; i++) {
                // Three rings a third of a round apart; at phase 0.5, f is 1/6, 1/2 and 5/6.
                float f = (i + phase) / 3f;
                // Each ring fades as it grows, so those rings get alpha 166, 100 and 33.
                paint.setAlpha((int) (200 * (1f - f)));
                // Rings grow from the circle to the nearer edge: with radius 120 and max 200 they
                // have radii of about 133, 160 and 187.
                canvas.drawCircle(cx, cy, radius + (max - radius) * f, paint);
            }
        }
    }
}
