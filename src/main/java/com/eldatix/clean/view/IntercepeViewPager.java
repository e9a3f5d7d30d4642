/*
 * A single flag gates both touch methods. While it is false, the pager neither intercepts touches
 * from its pages nor responds to them, so the children receive the whole gesture.
 */
package com.eldatix.clean.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be switched off, e.g. while a page handles its own horizontal
 * gestures. Pages can still be changed with setCurrentItem.
 */
public class IntercepeViewPager extends ViewPager {
    private boolean pagingEnabled = true;

    public IntercepeViewPager(Context context) {
        super(context);
    }

    public IntercepeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes effect from the next touch event, so a drag already under way stops receiving events
     * at once.
     */
    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The && short-circuits, so with paging off the superclass never sees the event and no
        // drag state is started.
        return pagingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return pagingEnabled && super.onTouchEvent(ev);
    }
}
