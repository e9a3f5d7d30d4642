/*
 * A ViewPager whose swipe paging can be switched on or off with setScroll. Because isScroll starts
 * false, finger paging stays off until setScroll(true) is called. Page changes through
 * setCurrentItem always jump without animation.
 */
package com.eldatix.clean.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollViewPager extends ViewPager
{
	private boolean isScroll;

	public NoScrollViewPager(Context context)
	{
		super(context, null);
	}

	public NoScrollViewPager(Context context,
			AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public void setCurrentItem(int item)
	{
		super.setCurrentItem(item, false);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		// Returning false while paging is disabled leaves touches to the child views instead of
		// the pager.
		return isScroll ? super.onInterceptTouchEvent(ev) : false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		// While disabled, touches reaching the pager are consumed without moving pages.
		return isScroll ? super.onTouchEvent(ev) : true;
	}

	public void setScroll(boolean isScroll)
	{
		this.isScroll = isScroll;
	}
	
	
	
}
