/*
 * Called from touch dispatch when a long enough downward pull is released.
 */
package com.seldeno.next.irecyclerview;

/**
 * Told when the list is pulled down to reload.
 */
public interface OnRefreshListener {
    void onRefresh();
}
