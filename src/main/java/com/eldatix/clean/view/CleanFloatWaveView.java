package com.eldatix.clean.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round wave of the floating ball: a wave filled up to the given percentage, moving while the
 * animation is on, with the percentage in the middle when numbers are shown. The ball colour is
 * the view's background.
 */
public class CleanFloatWaveView extends View {

    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();
    private final Path wave = new Path();
    private int mProgress;
    private boolean showNumber = true;
    private boolean animDoing;
    /** Horizontal shift of the wave, 0..1 of the width. */
    private float offset;

    public CleanFloatWaveView(Context context) {
        this(context, null);
    }

    public CleanFloatWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wavePaint.setColor(0x59FFFFFF);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
    }

    public void setWaveColor(int color) {
        wavePaint.setColor(color);
        invalidate();
    }

    public void showNumber(boolean show) {
        showNumber = show;
        invalidate();
    }

    /** Percent 0..100 of the ball filled by the wave. */
    public void setmProgress(int progress) {
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setAnimDoing(boolean doing) {
        animDoing = doing;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clip.reset();
        clip.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        textPaint.setTextSize(Math.min(w, h) / 4f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        float level = h * (1f - mProgress / 100f);
        float amplitude = h / 20f;
        wave.reset();
        wave.moveTo(-w + offset * w, level);
        for (int i = 0; i < 4; i++) {
            wave.rQuadTo(w / 4f, (i % 2 == 0 ? -amplitude : amplitude), w / 2f, 0);
        }
        wave.lineTo(w, h);
        wave.lineTo(-w, h);
        wave.close();
        canvas.save();
        canvas.clipPath(clip);
        canvas.drawPath(wave, wavePaint);
        canvas.restore();
        if (showNumber) {
            float y = h / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(mProgress + "%", w / 2f, y, textPaint);
        }
        if (animDoing && getVisibility() == VISIBLE) {
            offset = (offset + 0.02f) % 1f;
            postInvalidateDelayed(30);
        }
    }
}
