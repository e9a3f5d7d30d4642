/*
 * Pages a RecyclerView one item at a time with a PagerSnapHelper and reports page events to a
 * VideoViewPagerListener. The helper and the child-detach listener are hooked up when the
 * RecyclerView attaches and removed when it detaches. The scroll overrides record the last step's
 * direction in lastDelta. A child that detaches while lastDelta is nonzero counts as a released
 * page. When scrolling goes idle, lastDelta is cleared and the snapped page is reported as
 * selected.
 */
package com.eldatix.clean.onlinevideo;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * LinearLayoutManager that turns a RecyclerView of full-screen items into a pager: a fling or
 * drag snaps to one item. The listener hears when the first page is laid out, which page settled,
 * and which page scrolled off. The release is reported while the leaving page is still a child of
 * the list: child 0 when moving on (isNext), child 1 when moving back.
 */
public class VideoLayoutManager extends LinearLayoutManager implements RecyclerView.OnChildAttachStateChangeListener {

    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private VideoViewPagerListener listener;
    private boolean initReported;
    /** Direction of the last scroll step: positive when moving on to later items. */
    private int lastDelta;

    public VideoLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setOnViewPagerListener(VideoViewPagerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // The snap helper follows the list's window lifetime; passing null on detach unregisters
        // its fling and scroll listeners.
        snapHelper.attachToRecyclerView(view);
        view.addOnChildAttachStateChangeListener(this);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeOnChildAttachStateChangeListener(this);
        snapHelper.attachToRecyclerView(null);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        // The flag makes onInitComplete fire at most once per manager, on the first completed
        // layout that has children. If no listener is set yet, a later layout reports it instead.
        if (!initReported && getChildCount() > 0 && listener != null) {
            initReported = true;
            listener.onInitComplete();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        // With lastDelta cleared while idle, children removed by data changes or relayouts aren't
        // reported as released pages.
        lastDelta = 0;
        View snapView = snapHelper.findSnapView(this);
        if (snapView != null && listener != null) {
            int position = getPosition(snapView);
            // isBottom is true only for the last index, for example position 9 of 10 items.
            listener.onPageSelected(position, position == getItemCount() - 1);
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // dy is positive when the content moves toward later items. A swipe from page 3 to page 4
        // therefore reports onPageRelease(true, 3) when page 3 detaches.
        lastDelta = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        lastDelta = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
    }

    /** RecyclerView reports a removed child before taking it out of its children. */
    @Override
    public void onChildViewDetachedFromWindow(View view) {
        if (lastDelta != 0 && listener != null) {
            // getPosition still works here because the view is not yet out of the children.
            listener.onPageRelease(lastDelta > 0, getPosition(view));
        }
    }
}
