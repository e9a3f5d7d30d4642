/*
 * Draws up to six small rising bubbles inside a round float ball whose centre sits one ball radius
 * above the bottom edge of the view. setPercent turns a fill percentage into the wave line, the
 * bubbles' sideways range, their reset height and their colour. onSizeChanged creates the bubbles
 * from those values, so calling setPercent first gives the bubbles a proper starting place.
 * startAnimation drives redraws, and each onDraw paints every bubble and then moves it.
 */
package com.eldatix.clean.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.mc.clean.R;
import com.eldatix.clean.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CleanFloatWaveBubbleView extends View {

    /**
     * The bubble list is filled only while it holds fewer than this many, so later size changes or
     * restarts do not add more.
     */
    final int MAX_BUBBLE_NUM = 6;

    final int COLOR_GREEM = 0xff2acb65;
    final int COLOR_ORANGE = 0xffff9730;
    final int COLOR_RED = 0xfffe4345;


    int width, height;

    Random random = new Random(System.currentTimeMillis());
    List<CleanFloatWaveBubbleInfo> bubbleInfos = new ArrayList<>();

    int waveY;//波浪高度
    int resetY;//泡泡复位高度
    int maxX;//最大X
    int percent;//占比
    int mColor;//泡泡背景色

    Paint mPaint = new Paint();

    /**
     * Last value seen from the animator, kept so a redraw is requested only when the value
     * changes.
     */
    int current = 0;
    ValueAnimator valueAnimator;

    //泡泡上升速度与半径的随机范围
    int maxDecrement;
    float minDecrement;
    int maxRadius;
    float minRadius;
    int floatBallRadius;

    int centerX;
    int centerY;

    public CleanFloatWaveBubbleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CleanFloatWaveBubbleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maxDecrement = (int) DisplayUtil.dip2pxf(context, 0.5f);
        minDecrement = DisplayUtil.dip2pxf(context, 0.2f);

        maxRadius = DisplayUtil.dip2px(context, 1);
        minRadius = DisplayUtil.dip2pxf(context, 0.5f);

        floatBallRadius = context.getResources().getDimensionPixelOffset(R.dimen.clean_float_ball_view_width) / 2;

        mPaint.setColor(Color.WHITE);
        mPaint.setAntiAlias(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2;
        // The ball's centre sits one radius above the bottom edge; onDraw uses this point as its
        // origin.
        centerY = h - floatBallRadius;
        this.height = h;
        this.width = w;
        initBubble();
    }


    private void initBubble() {
        if (bubbleInfos.size() < MAX_BUBBLE_NUM) {
            for (int i = 0; i < MAX_BUBBLE_NUM; i++) {
                CleanFloatWaveBubbleInfo bubbleInfo = new CleanFloatWaveBubbleInfo();
                bubbleInfo.y = resetY;
                // This gives minDecrement plus up to maxDecrement, in 0.001 px steps. nextInt
                // needs a positive bound, so the bound is kept at least 1 when maxDecrement is 0 px.
                bubbleInfo.decrement = random.nextInt(Math.max(1, maxDecrement * 1000)) / 1000f + minDecrement;
                // The radius is minRadius plus up to maxRadius, in 0.001 px steps. For example,
                // with maxRadius 2 px and minRadius 1 px, the radius falls in [1, 3).
                bubbleInfo.radius = random.nextInt(maxRadius * 1000) / 1000f + minRadius;
                bubbleInfo.x = bubbleInfo.provideX(random, maxX, bubbleInfo.radius);
                bubbleInfos.add(bubbleInfo);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // From here on, bubble coordinates are relative to the ball centre, with y growing
        // downward, so the view's top edge is at -centerY.
        canvas.translate(centerX, centerY);
        int size = bubbleInfos.size();
        for (int i = 0; i < size; i++) {
            CleanFloatWaveBubbleInfo bubbleInfo = bubbleInfos.get(i);
            // A bubble within the ball's radius is drawn white; any other bubble takes the colour
            // set by setPercent.
            if (isBubbleInCircle(bubbleInfo)) {
                mPaint.setColor(Color.WHITE);
            } else {
                mPaint.setColor(mColor);
            }
            mPaint.setAlpha(bubbleInfo.alpha);
            canvas.drawCircle(bubbleInfo.x, bubbleInfo.y, bubbleInfo.radius, mPaint);
            //一旦改变坐标系的坐标点，则所有获取的坐标都需更新
            bubbleInfo.decrease(-centerY, resetY, maxX);
        }
    }

    private boolean isBubbleInCircle(CleanFloatWaveBubbleInfo bubbleInfo) {
        // The distance is truncated to an int, so a bubble at (3, 4) gives 5, and one at distance
        // 49.9 with radius 50 counts as inside.
        int distance = (int) (Math.sqrt(Math.pow(Math.abs(bubbleInfo.x), 2) + Math.pow(Math.abs(bubbleInfo.y), 2)));
        return distance < floatBallRadius;
    }

    /**
     * 开启动画
     */
    public void startAnimation() {
        // A new animator is built only when none is running. Its value steps from 1 to 100 every 3
        // s and repeats forever, so it requests at most about 33 redraws per second.
        if (valueAnimator == null || !valueAnimator.isRunning()) {
            if (bubbleInfos.size() < MAX_BUBBLE_NUM) {
                initBubble();
            }
            valueAnimator = ValueAnimator.ofInt(1, 100);
            valueAnimator.setDuration(3000);
            valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
            valueAnimator.setRepeatMode(ValueAnimator.RESTART);
            valueAnimator.setInterpolator(new LinearInterpolator());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Integer animatedValue = (Integer) animation.getAnimatedValue();
                    if (current != animatedValue) {
                        current = animatedValue;
                        postInvalidate();
                    }
                }
            });
            valueAnimator.start();
        }
    }

    /**
     * 取消动画
     */
    public void stopAnimation() {
        if (valueAnimator != null) {
            valueAnimator.cancel();
            // Dropping the reference lets the next startAnimation build a fresh animator.
            valueAnimator = null;
        }
    }

    /**
     * 设置填充占比
     *
     * @param percent 填充百分比
     */
    public void setPercent(int percent) {
        this.percent = percent;
        // waveH is the filled height out of the ball's diameter. With a radius of 50 and a percent
        // of 30, waveH is 30 and waveY is 20, which puts the wave 20 px below the centre.
        int waveH = (int) (((float) floatBallRadius * 2 / 100) * percent);
        //波浪高度
        if (waveH <= floatBallRadius) {
            waveY = floatBallRadius - waveH;
        } else {
            waveY = -(waveH - floatBallRadius);
        }

        //泡泡左右的范围
        if (percent >= 50) {
            maxX = floatBallRadius / 3 * 2;
        } else {
            // This is the half-width of the circle at the wave line. For the radius 50 and percent
            // 30 example, it is sqrt(2500 - 400), truncated to 45. At 50 % and above, the range is
            // fixed instead: a radius of 50 gives 50 / 3 * 2 = 32.
            maxX = (int) Math.sqrt(Math.pow(floatBallRadius, 2) - Math.pow(floatBallRadius - waveH, 2));
        }

        //泡泡复位y的位置
        if (percent <= 50) {
            resetY = waveY;
        } else {
            resetY = 0;
        }

        // Below 60 % the colour is green, from 60 to 79 % it is orange, and from 80 % up it is
        // red.
        if (percent < 60) {
            mColor = COLOR_GREEM;
        } else if (percent < 80) {
            mColor = COLOR_ORANGE;
        } else {
            mColor = COLOR_RED;
        }
    }

}
