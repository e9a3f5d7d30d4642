/*
 * Binds the "more" video list, putting the cover, the watch and like counts and the title into
 * each row. When the page is marked visible, a row reports its item to the server the first time
 * it is bound.
 */
package com.eldatix.clean.onlinevideo;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mc.clean.R;
import com.eldatix.clean.entity.VideoListInfo;
import com.eldatix.clean.http.HttpClientController;
import com.eldatix.clean.util.ImageHelper;

import java.util.List;

public class CleanOnlineVideoMoreAdapter extends BaseQuickAdapter<VideoListInfo.VideoListBean, BaseViewHolder> {

    public CleanOnlineVideoMoreAdapter(List<VideoListInfo.VideoListBean> data) {
        super(R.layout.item_online_video_more, data);
        // Stable ids are the row positions, so an item's id changes if the data is reordered.
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Source tag sent with each report unless setFromPosition replaces it.
     */
    String fromPosition = "------";
    boolean isVisable;
    private boolean isDarkBg = true;

    @Override
    protected void convert(BaseViewHolder helper, VideoListInfo.VideoListBean item) {
        // The reported flag lives on the bean itself, so rebinding or scrolling back does not send
        // a second report. Rows bound while the page is hidden are not flagged and can report
        // later.
        if (!item.isReportedShow() && isVisable) {
            item.setReportedShow(true);
            HttpClientController.reportVideoAction("7", "1", "0", "more", fromPosition, item.getTitle(), item.getTitle(), item.getDiggCount() + "", item.getShareCount() + "", item.getVideoDuration());
        }

        // The placeholder behind the cover changes with the background setting.
        if (isDarkBg) {
            ImageHelper.displayImage((ImageView) helper.getView(R.id.iv_bigpic), item.getCover(), R.drawable.bg_666666, mContext);
        } else {
            ImageHelper.displayImage((ImageView) helper.getView(R.id.iv_bigpic), item.getCover(), R.color.bg_dddddd, mContext);
        }
        // Counts of 10000 or more are shown in units of ten thousand with integer division, so
        // 25000 is shown as "2万".
        helper.setText(R.id.tv_play_num, (item.getVideoWatchCount() >= 10000 ? item.getVideoWatchCount() / 10000 + "万" : item.getVideoWatchCount() + "") + "观看")
                .setText(R.id.tv_love_num, (item.getDiggCount() >= 10000 ? item.getDiggCount() / 10000 + "万" : item.getDiggCount() + "") + "赞")
                .setText(R.id.tv_desc, item.getTitle());
    }

    public void setFromPosition(String fromPosition) {
        this.fromPosition = fromPosition;
    }

    public void setFragmentShowState(boolean visable) {
        this.isVisable = visable;
    }

    public void setDarkBg(boolean darkBg) {
        isDarkBg = darkBg;
    }
}
