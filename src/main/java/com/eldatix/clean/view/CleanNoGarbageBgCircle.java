/*
 * Draws a single stroked circle in the theme colour that grows outward and fades, as a repeating
 * pulse. `run` is meant to run on a worker thread. Every 25 ms it widens `radial` by
 * `oneReduceTep` and raises the fade by 6 until the circle passes `largeR`, then restarts from
 * `smallR` at full opacity. `postInvalidate` has `onDraw` repaint on the UI thread with alpha `255
 * - reduceTrasmit`. The loop runs until `justStopAnim(true)`, and nothing is drawn before
 * `onSizeChanged` has set `largeR`.
 */
package com.eldatix.clean.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.mc.clean.R;
import com.eldatix.clean.activity.CleanAppApplication;
import com.eldatix.clean.util.DisplayUtil;

public class CleanNoGarbageBgCircle extends View implements Runnable{
	private int circleColor;
	private int mCenterX;
	private int mCenterY;
	private boolean stopAnim = false;
	private int radial = 50;
	private int radial2 = 50;
	/**
	 * Outer limit of the pulse: half the width minus `lineWidth`. It stays 0 until the view is
	 * measured.
	 */
	private int largeR = 0;
	private int smallR = 0;
	private int smallR2 = 0;
	/**
	 * Amount subtracted from full alpha. It is capped at 255 by `run`, so the alpha never goes
	 * below 0.
	 */
	private int reduceTrasmit = 0;
	private Paint mPaint;
	private float lineWidth = 5;
	private int oneReduceTep = 0;

	public CleanNoGarbageBgCircle(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public void setSmallR(int smallR) {
		// Sets both the restart radius and the current radius, so the next frame starts from here.
		this.smallR = smallR;
		this.radial = smallR;
	}

	public void setSmallR2(int smallR2) {
		this.smallR2 = smallR;
		this.radial2 = smallR2;
	}

	public CleanNoGarbageBgCircle(Context context) {
		super(context, null);
		init();
	}

	private void init() {
		stopAnim = false;
		circleColor = getContext().getResources().getColor(R.color.clean_theme_color);
		mPaint = new Paint();
		mPaint.setColor(circleColor);
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.STROKE);

		// 尝试微调半径大小
		int oneReduce = DisplayUtil.dip2px(CleanAppApplication.getInstance(), 1);
		if (oneReduce >= 3) {
			oneReduce = oneReduce / 2;
		} else if (oneReduce == 2) {
			oneReduce = oneReduce - 1;
		}
		oneReduce = (int) (oneReduce * 0.8);
		oneReduceTep = oneReduce > 2 ? oneReduce:2;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mCenterX = w / 2;
		mCenterY = h / 2;
		// Example: w = 300 gives centre 150, `largeR` = 145 and stroke width 3. Widths under 100
		// fall back to a stroke of 2.
		largeR = w / 2 - (int) lineWidth;
		if (w / 100 > 0) {
			mPaint.setStrokeWidth(w / 100);
		} else {
			mPaint.setStrokeWidth(2);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Skips drawing until a size is known.
		if (largeR > 0) {
			mPaint.setAlpha(255 - reduceTrasmit);
			canvas.drawCircle(mCenterX, mCenterY, radial, mPaint);// 小圆
		}
	}
	
	public void justStopAnim(boolean stopAnim) {
		this.stopAnim = stopAnim;
	}

	@Override
	public void run() {
		while (!stopAnim) {
			// At step 2 and a start radius of 50 with `largeR` 145, it takes 48 frames, about 1.2
			// s, to pass the edge. By then the fade has hit the cap: 41 steps reach 246, which is
			// snapped to 255, fully transparent.
			if (radial <= largeR) {
				radial += oneReduceTep;
				reduceTrasmit += 6;
				postInvalidate();
			} else {
				radial = smallR;
				reduceTrasmit = 0;
			}

			if (reduceTrasmit > 245) {
				reduceTrasmit = 255;
			}

			// Blocks the calling thread, so `run` must not be called on the UI thread.
			SystemClock.sleep(25);
		}
	}
}
