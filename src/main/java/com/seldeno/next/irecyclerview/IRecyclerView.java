/*
 * Wraps the caller's adapter so the list always has two leading rows and one trailing row, each
 * holding a container owned by this view, and shifts every item position by two in both
 * directions. A scroll listener asks for the next page when scrolling down brings the last row on
 * screen and the footer allows loading. A touch hook measures a downward pull that starts at the
 * top and fires the refresh listener on release. Listeners and enable flags only take effect for
 * gestures and scrolls that happen after they are set.
 */
package com.seldeno.next.irecyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.seldeno.next.irecyclerview.widget.LoadMoreFooterView;

import java.util.List;

/**
 * RecyclerView with a refresh header, a header container and a load-more footer around the
 * adapter set by the caller. Rows: 0 refresh header, 1 header container (all views given to
 * addHeaderView), then the caller's items, then the footer. Scrolling to the footer while its
 * status is GONE calls the OnLoadMoreListener; pulling the top of the list down calls the
 * OnRefreshListener when refreshing is enabled. Load-more is on from the layout's app:loadMoreEnabled or
 * setLoadMoreEnabled.
 */
public class IRecyclerView extends RecyclerView {

    /**
     * These types sit at the very bottom of the int range. A caller view type equal to one of them
     * would be created as that container.
     */
    private static final int TYPE_REFRESH_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_HEADER = Integer.MIN_VALUE + 1;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 2;
    /** Rows before the caller's first item. */
    private static final int LEADING = 2;

    private final FrameLayout refreshHeaderContainer;
    private final LinearLayout headerContainer;
    private final FrameLayout footerContainer;
    private final LoadMoreFooterView loadMoreFooterView;
    private boolean refreshEnabled;
    private boolean loadMoreEnabled;
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Y of the touch where the pull started, or -1 while no pull is being tracked.
     */
    private float pullStartY = -1;

    public IRecyclerView(Context context) {
        this(context, null);
    }

    public IRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, com.seldeno.next.R.styleable.IRecyclerView, defStyle, 0);
        // Load-more stays off unless the layout attribute turns it on.
        loadMoreEnabled = a.getBoolean(com.seldeno.next.R.styleable.IRecyclerView_loadMoreEnabled, false);
        a.recycle();
        refreshHeaderContainer = new FrameLayout(context);
        headerContainer = new LinearLayout(context);
        headerContainer.setOrientation(LinearLayout.VERTICAL);
        footerContainer = new FrameLayout(context);
        loadMoreFooterView = new LoadMoreFooterView(context);
        footerContainer.addView(loadMoreFooterView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls are checked. A list shorter than the screen never scrolls,
                // so it never asks for a page by itself.
                if (dy > 0) {
                    checkLoadMore();
                }
            }
        });
    }

    private void checkLoadMore() {
        Adapter adapter = getAdapter();
        if (!loadMoreEnabled || onLoadMoreListener == null || adapter == null || !loadMoreFooterView.canLoadMore()) {
            return;
        }
        View last = getChildAt(getChildCount() - 1);
        // The footer is on screen when the last laid-out child is the final wrapped row. Example:
        // 10 caller items give 13 rows, so the footer is row 12. Every further downward scroll
        // while it shows calls the listener again, unless canLoadMore says no.
        if (last != null && getChildAdapterPosition(last) == adapter.getItemCount() - 1) {
            onLoadMoreListener.onLoadMore(loadMoreFooterView);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (refreshEnabled && onRefreshListener != null) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    // The pull starts at the first down or move event seen while the list cannot
                    // scroll further up. A gesture that scrolls back to the top therefore starts
                    // measuring from the point where it reached the top.
                    if (pullStartY < 0 && !canScrollVertically(-1)) {
                        pullStartY = e.getY();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Releasing more than 64 dp below the start fires a refresh; at density 3 the
                    // finger must travel over 192 px. The event is still dispatched below, so the
                    // list also handles the gesture normally.
                    float pullDistance = 64 * getResources().getDisplayMetrics().density;
                    if (pullStartY >= 0 && e.getY() - pullStartY > pullDistance) {
                        onRefreshListener.onRefresh();
                    }
                    // The start is reset on both up and cancel, so each gesture measures its own
                    // pull.
                    pullStartY = -1;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    pullStartY = -1;
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(e);
    }

    /** Wraps the adapter with the header and footer rows. */
    @Override
    public void setAdapter(Adapter adapter) {
        // A null adapter clears the list without a wrapper. Each call builds a new wrapper, and
        // that wrapper registers an observer on the given adapter.
        super.setAdapter(adapter == null ? null : new WrapperAdapter(adapter));
    }

    public void addHeaderView(View view) {
        headerContainer.addView(view);
        Adapter adapter = getAdapter();
        if (adapter != null) {
            // Row 1 is the header container; notifying it makes the list lay it out again with the
            // added view.
            adapter.notifyItemChanged(1);
        }
    }

    public LinearLayout getHeaderContainer() {
        return headerContainer;
    }

    public void setLoadMoreStatus(LoadMoreFooterView.Status status) {
        loadMoreFooterView.setStatus(status);
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        if (!enabled) {
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    /** The caller's adapter plus the header and footer rows; item changes are passed on shifted. */
    private class WrapperAdapter extends Adapter<ViewHolder> {
        private final Adapter<ViewHolder> inner;

        /**
         * Caller changes reach the list only through this observer, with each position shifted by
         * LEADING. A full data change is passed on as it is.
         */
        @SuppressWarnings("unchecked")
        WrapperAdapter(Adapter adapter) {
            inner = adapter;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyItemRangeChanged(start + LEADING, count);
                }

                @Override
                public void onItemRangeChanged(int start, int count, Object payload) {
                    notifyItemRangeChanged(start + LEADING, count, payload);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start + LEADING, count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start + LEADING, count);
                }

                @Override
                public void onItemRangeMoved(int from, int to, int count) {
                    notifyItemMoved(from + LEADING, to + LEADING);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Two leading rows plus the footer, so an empty caller adapter still gives 3 rows.
            return inner.getItemCount() + LEADING + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            } else if (position == 1) {
                return TYPE_HEADER;
            } else if (position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }
            return inner.getItemViewType(position - LEADING);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View container;
            if (viewType == TYPE_REFRESH_HEADER) {
                container = refreshHeaderContainer;
            } else if (viewType == TYPE_HEADER) {
                container = headerContainer;
            } else if (viewType == TYPE_FOOTER) {
                container = footerContainer;
            } else {
                return inner.onCreateViewHolder(parent, viewType);
            }
            // Each container is a single view reused by every holder of its type. It is first
            // removed from any previous parent, because a view can have only one parent.
            if (container.getParent() != null) {
                ((ViewGroup) container.getParent()).removeView(container);
            }
            // These are RecyclerView's LayoutParams: full width and as tall as the content.
            container.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ViewHolder(container) {
            };
        }

        private boolean isInner(int position) {
            return position >= LEADING && position < getItemCount() - 1;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Container rows need no binding, since their content is changed directly through the
            // views.
            if (isInner(position)) {
                inner.onBindViewHolder(holder, position - LEADING);
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (isInner(position)) {
                inner.onBindViewHolder(holder, position - LEADING, payloads);
            }
        }

        /**
         * Attach, detach and recycle callbacks for container rows are not passed on, because the
         * caller's adapter never created those holders.
         */
        private boolean isOwn(ViewHolder holder) {
            int type = holder.getItemViewType();
            return type == TYPE_REFRESH_HEADER || type == TYPE_HEADER || type == TYPE_FOOTER;
        }

        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            if (!isOwn(holder)) {
                inner.onViewAttachedToWindow(holder);
            }
        }

        @Override
        public void onViewDetachedFromWindow(ViewHolder holder) {
            if (!isOwn(holder)) {
                inner.onViewDetachedFromWindow(holder);
            }
        }

        @Override
        public void onViewRecycled(ViewHolder holder) {
            if (!isOwn(holder)) {
                inner.onViewRecycled(holder);
            }
        }
    }
}
