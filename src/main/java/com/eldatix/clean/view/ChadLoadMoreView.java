package com.eldatix.clean.view;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.mc.clean.R;

/**
 * Loading, error and end view IDs come from the com.seldeno.next R class, so view_chad_loadmore must
 * contain views with those IDs.
 */
public class ChadLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.view_chad_loadmore;
    }

    @Override
    protected int getLoadingViewId() {
        return com.seldeno.next.R.id.loadingView;
    }

    @Override
    protected int getLoadFailViewId() {
        return com.seldeno.next.R.id.errorView;
    }

    @Override
    protected int getLoadEndViewId() {
        return com.seldeno.next.R.id.theEndView;
    }
}
