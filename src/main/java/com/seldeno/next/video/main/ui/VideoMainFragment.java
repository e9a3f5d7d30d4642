/*
 * Reuses NewsMainFragment for the video feed by overriding its feed type, title and refresh event.
 * onBackClick passes the tap to a listener set by the host, or to the parent's back handling when
 * no listener is set.
 */
package com.seldeno.next.video.main.ui;

import com.seldeno.next.R;
import com.seldeno.next.news.main.ui.NewsMainFragment;

/**
 * The video feed (type "video"), reloaded on "video_tab_click_refresh". The back icon (shown with
 * argument "key_show_back_icon") goes to the listener set with setBackListener, else to the host's
 * back handling.
 */
public class VideoMainFragment extends NewsMainFragment {

    public interface OnBackClickListener {
        void onBackClick();
    }

    /**
     * Null until setBackListener is called. It may also be set back to null, which restores the
     * default behaviour.
     */
    private OnBackClickListener backListener;

    public void setBackListener(OnBackClickListener backListener) {
        this.backListener = backListener;
    }

    @Override
    protected String getFeedType() {
        return "video";
    }

    @Override
    protected int getTitleRes() {
        return R.string.video_main_title;
    }

    @Override
    protected String getRefreshEvent() {
        return "video_tab_click_refresh";
    }

    @Override
    protected void onBackClick() {
        if (backListener != null) {
            backListener.onBackClick();
        } else {
            super.onBackClick();
        }
    }
}
