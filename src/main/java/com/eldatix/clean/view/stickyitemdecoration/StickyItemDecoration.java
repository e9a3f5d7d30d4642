/*
 * On every scroll and every draw over the list, pin finds the header row for the top of the list,
 * has the container bind it, and works out how far the next visible header reaches into the
 * container. getItemOffsets serves only to add a scroll listener once per RecyclerView and leaves
 * the offsets untouched. The listener then gets either onInVisible or onScrollable with that
 * overlap.
 */
package com.eldatix.clean.view.stickyitemdecoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Pins the last header row (rows of the given view type) above the first visible row into a
 * StickyHeadContainer laid over the list, and reports through OnStickyChangeListener how far the
 * next header pushes it up, or that there is none to pin.
 */
public class StickyItemDecoration extends RecyclerView.ItemDecoration {

    private final StickyHeadContainer container;
    private final int stickyViewType;
    private OnStickyChangeListener listener;
    /**
     * RecyclerView the scroll listener was added to; a different parent gets its own listener.
     */
    private RecyclerView pinnedOn;

    public StickyItemDecoration(StickyHeadContainer container, int stickyViewType) {
        this.container = container;
        this.stickyViewType = stickyViewType;
    }

    public void setOnStickyChangeListener(OnStickyChangeListener listener) {
        this.listener = listener;
    }

    /** Pins on scrolls and layouts too (a layout that changes the rows shown comes as a scroll by 0), before a draw. */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (pinnedOn != parent) {
            pinnedOn = parent;
            parent.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    pin(recyclerView);
                }
            });
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        pin(parent);
    }

    private void pin(RecyclerView parent) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        // Adapter position of the topmost laid-out child, or NO_POSITION for an empty list or an
        // unbound child.
        int first = parent.getChildCount() == 0 ? RecyclerView.NO_POSITION
                : parent.getChildAdapterPosition(parent.getChildAt(0));
        int stickyPosition = RecyclerView.NO_POSITION;
        if (adapter != null && first != RecyclerView.NO_POSITION) {
            // Walks back from the first row to the nearest header row. Capping at the last index
            // keeps getItemViewType in range when the count has shrunk.
            for (int p = Math.min(first, adapter.getItemCount() - 1); p >= 0; p--) {
                if (adapter.getItemViewType(p) == stickyViewType) {
                    stickyPosition = p;
                    break;
                }
            }
        }
        if (stickyPosition == RecyclerView.NO_POSITION) {
            if (listener != null) {
                listener.onInVisible();
            }
            return;
        }
        // Binding here does nothing if this header is already shown.
        container.onDataChange(stickyPosition);
        int offset = 0;
        // Starts at the second child, since the first is the pinned header itself or a row under
        // it.
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && adapter.getItemViewType(position) == stickyViewType) {
                // Negative only when the next header reaches into the container: height 100 with
                // the next header's top at 60 gives −40; a top at 150 gives 0.
                offset = Math.min(0, child.getTop() - container.getHeight());
                break;
            }
        }
        if (listener != null) {
            listener.onScrollable(offset);
        }
    }
}
