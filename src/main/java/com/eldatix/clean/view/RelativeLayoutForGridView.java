/*
 * Measures with an AT_MOST height of Integer.MAX_VALUE >> 2, the largest size a MeasureSpec can
 * hold. The grid therefore lays out every row at full height and leaves scrolling to the view that
 * encloses it.
 */
package com.eldatix.clean.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** GridView for use inside a scrolling page: it is as tall as all its rows and never scrolls. */
public class RelativeLayoutForGridView extends GridView {

    public RelativeLayoutForGridView(Context context) {
        super(context);
    }

    public RelativeLayoutForGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is dropped, even an exact one.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
