/*
 * Draws one bar in the theme colour, a third of a tab wide and centred within its tab, placed
 * (position + offset) tab widths from the left. setCounts and setXY store their values and
 * invalidate.
 */
package com.eldatix.clean.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.mc.clean.R;

/**
 * Marker under a row of equal-width tabs. It sits under the tab of the current page and slides
 * with the pager's scroll offset.
 */
public class UnderLineView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int counts = 1;
    private int position;
    private float offset;

    public UnderLineView(Context context) {
        this(context, null);
    }

    public UnderLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(getResources().getColor(R.color.clean_theme_color));
    }

    /** Number of tabs. */
    public void setCounts(int counts) {
        // Kept at 1 or more, so the division in onDraw never uses zero.
        this.counts = Math.max(1, counts);
        invalidate();
    }

    /** Page index and the 0..1 offset towards the next page, as in onPageScrolled. */
    public void setXY(int position, float offset) {
        this.position = position;
        this.offset = offset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float tab = getWidth() / (float) counts;
        float lineWidth = tab / 3f;
        // For width 360 and 3 tabs, tab is 120 and lineWidth is 40. Position 1 with offset 0.5
        // gives 1.5 * 120 + 40 = 220, so the bar spans 220..260, halfway between the second and
        // third tabs.
        float left = (position + offset) * tab + (tab - lineWidth) / 2f;
        canvas.drawRect(left, 0, left + lineWidth, getHeight(), paint);
    }
}
