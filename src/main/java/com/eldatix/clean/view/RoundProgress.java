/*
 * Draws two arcs with one reused stroke Paint. The first is a full circle in bgColor; the second
 * starts at the top and sweeps clockwise 3.6 degrees per percent in perColor. Every setter stores
 * its value and calls invalidate, so any change is redrawn.
 */
package com.eldatix.clean.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** Ring showing a percentage: the whole ring in the background colour, the used part on top. */
public class RoundProgress extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int bgColor = 0xFFC8EEDD;
    private int perColor = 0xFF1FB47A;
    private int progress;

    public RoundProgress(Context context) {
        this(context, null);
    }

    public RoundProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setBgColor(int color) {
        bgColor = color;
        invalidate();
    }

    public void setPerColor(int color) {
        perColor = color;
        invalidate();
    }

    /** Percent 0..100. */
    public void setProgerss(int percent) {
        // Values outside 0..100 are clamped; for example, 130 draws as a full ring and -5 draws no
        // progress arc.
        progress = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The ring fits the smaller side and is centred, and it is inset by half the stroke so the
        // stroke stays inside the view. For example, 240 x 120 gives size 120, stroke 10, and a
        // rect of 65..175 by 5..115.
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 12f;
        paint.setStrokeWidth(stroke);
        float left = (getWidth() - size) / 2f + stroke / 2f;
        float top = (getHeight() - size) / 2f + stroke / 2f;
        rect.set(left, top, left + size - stroke, top + size - stroke);
        paint.setColor(bgColor);
        canvas.drawArc(rect, 0, 360, false, paint);
        paint.setColor(perColor);
        // An angle of -90 starts the arc at twelve o'clock, so progress 25 sweeps 90 degrees to
        // three o'clock.
        canvas.drawArc(rect, -90, 360f * progress / 100f, false, paint);
    }
}
