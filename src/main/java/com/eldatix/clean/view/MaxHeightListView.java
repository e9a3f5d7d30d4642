/*
 * Replaces the parent's height spec with AT_MOST maxHeight. The list therefore measures all its
 * rows up to that cap, rather than taking the unbounded height a scroll container offers.
 */
package com.eldatix.clean.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView for use inside a scrolling page: it grows with its rows instead of scrolling, up to
 * android:maxHeight when the layout sets one.
 */
public class MaxHeightListView extends ListView {

    /**
     * Integer.MAX_VALUE >> 2 is the largest value that fits in a MeasureSpec's size bits, clear of
     * the two mode bits. It is used when the layout gives no maxHeight.
     */
    private int maxHeight = Integer.MAX_VALUE >> 2;

    public MaxHeightListView(Context context) {
        super(context);
    }

    public MaxHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.maxHeight});
        maxHeight = a.getDimensionPixelSize(0, maxHeight);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The incoming height spec is ignored entirely, including an exact height set in the
        // layout.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));
    }
}
