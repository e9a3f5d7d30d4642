/*
 * Called from the list's scroll listener; loadMoreView is the list's footer view.
 */
package com.seldeno.next.irecyclerview;

import android.view.View;

/**
 * Told when the list is scrolled to its end and the next page should load.
 */
public interface OnLoadMoreListener {
    void onLoadMore(View loadMoreView);
}
