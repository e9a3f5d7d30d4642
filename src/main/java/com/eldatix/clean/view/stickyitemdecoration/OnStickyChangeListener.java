package com.eldatix.clean.view.stickyitemdecoration;

/** Told by StickyItemDecoration where the pinned header goes. */
public interface OnStickyChangeListener {

    /**
     * A header is pinned; offset (0 or negative, in px) is how far the next header pushes it up.
     */
    void onScrollable(int offset);

    /** No header is above the first visible row: the pinned header should be hidden. */
    void onInVisible();
}
