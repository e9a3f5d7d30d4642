/*
 * Configured through setters before startAnimation, which rebuilds the bubbles and runs a linear
 * 0-to-1 ValueAnimator. Each update stores progress, moves every bubble upward and invalidates.
 * onDraw derives the remaining amount as junkSize * (1 - progress) and formats it according to
 * cleanType. When the animator ends naturally, finished switches onDraw to the trophy text and the
 * listener's onFinish runs. Detaching from the window cancels the animation.
 */
package com.eldatix.clean.view.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.mc.clean.R;
import com.eldatix.clean.util.AppUtil;

import java.util.Random;

/**
 * Cleaning animation: the junk amount counts down to zero in the middle, with its caption below,
 * while bubbles rise from the bottom. At the end the trophy text replaces the number and the
 * listener's onFinish runs. Type 0 counts bytes, type 1 counts notifications.
 */
public class CleanView extends View {

    public interface OnCleanAnimationListener {
        void onFinish();
    }

    private final Paint numberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    private int cleanType;
    private long junkSize;
    private String junkContent;
    private String trophyContent;
    /**
     * Multiplies each bubble's per-update speed; 1 keeps the speeds chosen at start.
     */
    private float rate = 1f;
    /**
     * Read only when startAnimation builds the bubble array, so a change during an animation takes
     * effect at the next start.
     */
    private int bubbleNum = 20;
    /** Per bubble: x and y as 0..1 of the view, radius in px, speed as view heights per frame. */
    private float[][] bubbles;
    private float progress;
    private boolean finished;
    private ValueAnimator animator;
    private OnCleanAnimationListener listener;

    public CleanView(Context context) {
        this(context, null);
    }

    public CleanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        numberPaint.setColor(Color.WHITE);
        numberPaint.setTextAlign(Paint.Align.CENTER);
        // Sizes are given in sp, so the text follows the user's font scale.
        numberPaint.setTextSize(sp(40));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(sp(16));
        bubblePaint.setColor(0x66FFFFFF);
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    /** 0 garbage in bytes, 1 notifications by count. */
    public void setCleanType(int cleanType) {
        this.cleanType = cleanType;
    }

    public void setJunkSize(long junkSize) {
        this.junkSize = junkSize;
    }

    public void setJunkContent(String junkContent) {
        this.junkContent = junkContent;
    }

    public void setTrophyContent(String trophyContent) {
        this.trophyContent = trophyContent;
    }

    /** Speed factor of the bubbles. */
    public void setRate(float rate) {
        this.rate = rate;
    }

    public void setBubbleNum(int bubbleNum) {
        this.bubbleNum = Math.max(0, bubbleNum);
    }

    public void setOnCleanAnimationListener(OnCleanAnimationListener listener) {
        this.listener = listener;
    }

    /** Counts down over duration ms, starting after startDelay ms. */
    public void startAnimation(long duration, long startDelay) {
        // Cancels any running animation first, so only one animator moves progress and the
        // bubbles.
        cancelAnimation();
        finished = false;
        progress = 0;
        float density = getResources().getDisplayMetrics().density;
        bubbles = new float[bubbleNum][];
        for (int i = 0; i < bubbleNum; i++) {
            // The radius is 2 to 7 dp because nextInt(6) gives 0..5. The speed is 0.002 to 0.006
            // of the height per update; at 0.004 and rate 1, a bubble crosses the view in 250
            // updates.
            bubbles[i] = new float[]{random.nextFloat(), random.nextFloat(),
                    density * (2 + random.nextInt(6)), 0.002f + random.nextFloat() * 0.004f};
        }
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(duration);
        // During the start delay progress stays 0, so any redraw shows the full amount.
        animator.setStartDelay(startDelay);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                for (float[] bubble : bubbles) {
                    // Bubbles move per update rather than per elapsed time, so their speed follows
                    // the frame rate.
                    bubble[1] -= bubble[3] * rate;
                    // A bubble that passes the top wraps to the bottom at a new random x, which
                    // keeps the bubble count constant.
                    if (bubble[1] < 0) {
                        bubble[1] = 1f;
                        bubble[0] = random.nextFloat();
                    }
                }
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // finished stays true until the next startAnimation, so the trophy text remains on
                // screen.
                finished = true;
                invalidate();
                if (listener != null) {
                    listener.onFinish();
                }
            }
        });
        animator.start();
    }

    public void cancelAnimation() {
        if (animator != null) {
            // Listeners are removed before cancel(), because cancel() would otherwise call
            // onAnimationEnd and report a finish for an animation that was stopped.
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Once finished, the bubbles and number are no longer drawn, and a null trophy text leaves
        // the view blank.
        if (finished) {
            if (trophyContent != null) {
                canvas.drawText(trophyContent, cx, cy, textPaint);
            }
            return;
        }
        if (bubbles != null) {
            for (float[] bubble : bubbles) {
                canvas.drawCircle(bubble[0] * getWidth(), bubble[1] * getHeight(), bubble[2], bubblePaint);
            }
        }
        // junkSize 1000000 at progress 0.25 gives 750000, which is formatted as a size in bytes.
        // For type 1, 20 notifications at progress 0.5 show 10 followed by the unit string.
        long remaining = (long) (junkSize * (1f - progress));
        // Any type other than 1 is formatted as a file size.
        String number = cleanType == 1 ? remaining + getResources().getString(R.string.views_notify_unit)
                : AppUtil.formetFileSize(remaining, true);
        // cy is the text baseline, so the number sits just above the vertical centre.
        canvas.drawText(number, cx, cy, numberPaint);
        // A caption set through setJunkContent replaces the default string for the type.
        String caption = junkContent != null ? junkContent : getResources().getString(
                cleanType == 1 ? R.string.views_cleaning_notify : R.string.views_cleaning_garbage);
        // The caption's baseline sits two caption text sizes below the number's baseline.
        canvas.drawText(caption, cx, cy + textPaint.getTextSize() * 2, textPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelAnimation();
        super.onDetachedFromWindow();
    }
}
