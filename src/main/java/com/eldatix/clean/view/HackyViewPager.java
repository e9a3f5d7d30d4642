/*
 * Wraps both touch entry points of ViewPager so that an IllegalArgumentException thrown by the
 * superclass is caught and the event is reported as not handled, instead of propagating up the
 * view tree.
 */
package com.eldatix.clean.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager for pages of zoomable photos. A pinch that ends with one finger can leave the pager's
 * drag tracking on a pointer that is gone, which throws IllegalArgumentException; such events are
 * dropped instead of crashing the dialog.
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false leaves this event to the child views, as if the pager had not wanted
            // to intercept it.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // false tells the parent that this event was not consumed.
            return false;
        }
    }
}
