/*
 * setAdapter and setInfiniteLoop both go through applyAdapter, which hands ViewPager either the
 * real adapter or a LoopAdapter repeating it, starting in the middle copy. realPosition maps pager
 * positions back to real ones for the page listener and the indicator. The autoScroll runnable
 * reposts itself each interval until the interval is zeroed or its callbacks are removed.
 * dispatchDraw paints the indicator over the pages once build has been called.
 */
package com.eldatix.clean.view.ultraviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Banner pager: optional endless looping, timed auto-scroll, swiping that can be switched off and
 * a dot indicator drawn over the pages. With looping the page listener still gets the adapter's
 * own positions.
 */
public class UltraViewPager extends ViewPager {

    public enum Orientation {
        HORIZONTAL, VERTICAL
    }

    /** Copies of the real pages in the looping adapter; the pager starts in the middle. */
    private static final int LOOP_COPIES = 400;

    /**
     * Adapter given by the caller. loopAdapter is non-null exactly while applyAdapter has chosen
     * looping.
     */
    private PagerAdapter realAdapter;
    private LoopAdapter loopAdapter;
    private boolean infiniteLoop;
    private boolean scrollable = true;
    private int autoScrollInterval;
    private Indicator indicator;

    private final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            // Stops without reposting when auto-scroll is off or there are fewer than two pages.
            if (autoScrollInterval <= 0 || adapter == null || adapter.getCount() < 2) {
                return;
            }
            int next = getCurrentItem() + 1;
            // Past the last position, looping jumps to the middle copy without animation; that
            // copy shows real page 0, the same page the next step would show. Without looping it
            // animates back to page 0.
            if (next >= adapter.getCount()) {
                setCurrentItem(loopAdapter != null ? loopAdapter.middle() : 0, loopAdapter == null);
            } else {
                setCurrentItem(next, true);
            }
            // Reposting keeps the timer going; removeCallbacks in setAutoScroll, disableAutoScroll
            // or onDetachedFromWindow ends it.
            postDelayed(this, autoScrollInterval);
        }
    };

    public UltraViewPager(Context context) {
        super(context);
    }

    public UltraViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        realAdapter = adapter;
        applyAdapter();
    }

    public void setInfiniteLoop(boolean infiniteLoop) {
        this.infiniteLoop = infiniteLoop;
        if (realAdapter != null) {
            applyAdapter();
        }
    }

    private void applyAdapter() {
        // Looping needs at least two pages; with one or none the real adapter is used directly.
        if (realAdapter != null && infiniteLoop && realAdapter.getCount() > 1) {
            loopAdapter = new LoopAdapter(realAdapter);
            super.setAdapter(loopAdapter);
            // Five pages give 2000 positions, starting at 1000 (real page 0), with about 1000
            // swipes of room either way.
            super.setCurrentItem(loopAdapter.middle(), false);
        } else {
            loopAdapter = null;
            super.setAdapter(realAdapter);
        }
    }

    /** Listener positions are those of the set adapter, also while looping. */
    @Override
    public void setOnPageChangeListener(final OnPageChangeListener listener) {
        super.setOnPageChangeListener(listener == null ? null : new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                listener.onPageScrolled(realPosition(position), positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                listener.onPageSelected(realPosition(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.onPageScrollStateChanged(state);
            }
        });
    }

    private int realPosition(int position) {
        // With 5 pages, position 1003 is real page 3.
        return loopAdapter != null ? position % realAdapter.getCount() : position;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    /** Rebuilds the pages whose adapter position changed (see PagerAdapter.getItemPosition). */
    public void refresh() {
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    /** Moves to the next page every intervalMs until disableAutoScroll. */
    public void setAutoScroll(int intervalMs) {
        // Drops any pending run first, so calling this again never leaves two timers.
        removeCallbacks(autoScroll);
        autoScrollInterval = intervalMs;
        if (intervalMs > 0) {
            postDelayed(autoScroll, intervalMs);
        }
    }

    public void disableAutoScroll() {
        autoScrollInterval = 0;
        removeCallbacks(autoScroll);
    }

    public void initIndicator() {
        indicator = new Indicator();
    }

    public Indicator getIndicator() {
        return indicator;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When not scrollable, the pager neither takes nor handles touches, so swipes do not page;
        // setCurrentItem still works.
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable && super.onTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer with the view; setAutoScroll starts it again.
        removeCallbacks(autoScroll);
        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the pages so the dots lie on top; a single page shows no dots.
        if (indicator != null && indicator.built && realAdapter != null && realAdapter.getCount() > 1) {
            indicator.draw(canvas, realAdapter.getCount(), realPosition(getCurrentItem()));
        }
    }

    /** Dots for the pages, the current one in the focus colour. Set up, then build(). */
    public class Indicator {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Rect bounds = new Rect();
        private final Rect area = new Rect();
        private Orientation orientation = Orientation.HORIZONTAL;
        private int focusColor = 0xFFFFFFFF;
        private int normalColor = 0x80FFFFFF;
        private int padding;
        private int marginLeft, marginTop, marginRight, marginBottom;
        private int radius = 4;
        private int gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        private boolean built;

        public Indicator setOrientation(Orientation orientation) {
            this.orientation = orientation;
            return this;
        }

        public Indicator setFocusColor(int color) {
            focusColor = color;
            return this;
        }

        public Indicator setNormalColor(int color) {
            normalColor = color;
            return this;
        }

        /** Gap between dots in px. */
        public Indicator setIndicatorPadding(int padding) {
            this.padding = padding;
            return this;
        }

        public Indicator setMargin(int left, int top, int right, int bottom) {
            marginLeft = left;
            marginTop = top;
            marginRight = right;
            marginBottom = bottom;
            return this;
        }

        public Indicator setRadius(int radius) {
            this.radius = radius;
            return this;
        }

        public Indicator setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public void build() {
            built = true;
            invalidate();
        }

        void draw(Canvas canvas, int count, int current) {
            // Length of the dot row: 4 dots of radius 4 with padding 6 give 4 × 8 + 3 × 6 = 50 px.
            int length = count * radius * 2 + (count - 1) * padding;
            boolean horizontal = orientation == Orientation.HORIZONTAL;
            area.set(marginLeft, marginTop, getWidth() - marginRight, getHeight() - marginBottom);
            // Places a strip, length by one diameter (swapped when vertical), inside the view less
            // the margins, by default at the bottom centre.
            Gravity.apply(gravity, horizontal ? length : radius * 2, horizontal ? radius * 2 : length, area, bounds);
            float step = radius * 2 + padding;
            for (int i = 0; i < count; i++) {
                paint.setColor(i == current ? focusColor : normalColor);
                float x = bounds.left + radius + (horizontal ? i * step : 0);
                float y = bounds.top + radius + (horizontal ? 0 : i * step);
                // ViewPager's canvas is scrolled with the pages, so adding the scroll offset keeps
                // the dots fixed on screen.
                canvas.drawCircle(getScrollX() + x, getScrollY() + y, radius, paint);
            }
        }
    }

    /** Repeats the real adapter's pages LOOP_COPIES times. */
    private static class LoopAdapter extends PagerAdapter {
        private final PagerAdapter real;

        LoopAdapter(PagerAdapter real) {
            this.real = real;
            // Forwards the real adapter's changes, so real.notifyDataSetChanged also updates the
            // pager.
            real.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        int middle() {
            // Start of copy 200, always real page 0: 200 × 5 = 1000.
            return LOOP_COPIES / 2 * real.getCount();
        }

        @Override
        public int getCount() {
            return real.getCount() * LOOP_COPIES;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return real.isViewFromObject(view, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each pager position maps to its real page, so every copy shares the real adapter's
            // items.
            return real.instantiateItem(container, position % real.getCount());
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            real.destroyItem(container, position % real.getCount(), object);
        }

        @Override
        public int getItemPosition(Object object) {
            // The real adapter's positions run 0..count−1 and don't match loop positions. Only
            // POSITION_NONE is passed on; any other answer keeps the page where it is.
            return real.getItemPosition(object) == POSITION_NONE ? POSITION_NONE : POSITION_UNCHANGED;
        }

        @Override
        public void startUpdate(ViewGroup container) {
            real.startUpdate(container);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            real.finishUpdate(container);
        }
    }
}
