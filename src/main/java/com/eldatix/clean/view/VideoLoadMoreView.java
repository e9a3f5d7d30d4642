/*
 * Supplies the adapter library's LoadMoreView with the layout to inflate and the ids of the child
 * views it uses for the loading, load-failed and load-ended states.
 */
package com.eldatix.clean.view;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.mc.clean.R;

/** Load-more row at the end of the full-screen video lists, light text on the dark video page. */
public class VideoLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.view_video_loadmore;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.video_load_more_loading;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.video_load_more_fail;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.video_load_more_end;
    }
}
