/*
 * Starts in refresh mode, so the first addAll replaces the list; the flag changes only through
 * setRefresh.
 */
package com.seldeno.next.irecyclerview.universaladapter;

/**
 * Paging state of a list adapter: whether the next data replace the list (a refresh, the start)
 * or are appended to it (a further page).
 */
public class PageBean {
    private boolean refresh = true;

    public boolean isRefresh() {
        return refresh;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }
}
