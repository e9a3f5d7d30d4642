/*
 * Binds each video bean to one full-page item layout, choosing between two ways of showing it. A
 * bean of type 2 that carries a feed ad shows the ad's own view with its icon, title, description
 * and button. It registers click views and reports creative clicks and a single impression through
 * HttpClientController, tagged with fromPosition. Any other bean shows its cover, avatar, counts
 * and title and gets a new player view. In both cases the chosen view replaces whatever the item's
 * video container held.
 */
package com.eldatix.clean.onlinevideo;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mc.clean.R;
import com.eldatix.clean.activity.CleanAppApplication;
import com.eldatix.clean.entity.VideoListInfo;
import com.eldatix.clean.http.HttpClientController;
import com.eldatix.clean.util.ImageHelper;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.view.DouYinLoadingView;

import java.util.ArrayList;
import java.util.List;

public class CleanOnlineSingleVideoAdapter extends BaseQuickAdapter<VideoListInfo.VideoListBean, BaseViewHolder> {

    /**
     * Source tag sent with each ad report; it keeps this default until setFromPosition is called.
     */
    String fromPosition = "------";
    public CleanOnlineSingleVideoAdapter(List<VideoListInfo.VideoListBean> datas) {
        super(R.layout.item_clean_online_single_video, datas);
        // With stable ids on, getItemId supplies the id. Here the id is the position, so an item
        // inserted at index 0 shifts every id by one.
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoListInfo.VideoListBean item) {
        View adView = null;
        Logger.i(Logger.TAG,"acan","！！！！！CleanOnlineSingleVideoAdapter convert ！！！！item.getmTTDrawFeedAd()!!! "+item.getmTTDrawFeedAd()+" !!!item.getType()!!! "+item.getType());
        // The ad layout is used only when the ad object exists and the type is 2; a type-2 bean
        // without an ad falls through to the video branch.
        if(item.getmTTDrawFeedAd()!=null&&item.getType()==2){
            adView = item.getmTTDrawFeedAd().getAdView();
            // The loading view and all video-only views are hidden and the ad header and footer
            // shown, because the holder may earlier have been bound to a video.
            DouYinLoadingView douYinLoadingView = helper.getView(R.id.douyin_loadingview);
            douYinLoadingView.hideAll();
            helper.getView(R.id.video_llyt).setVisibility(View.GONE);
            helper.getView(R.id.video_tv_head_name).setVisibility(View.GONE);
            helper.getView(R.id.video_tv_video_desc).setVisibility(View.GONE);
            helper.getView(R.id.img_love).setVisibility(View.GONE);

            helper.getView(R.id.ad_head_llyt).setVisibility(View.VISIBLE);
            helper.getView(R.id.ad_bottom_llyt).setVisibility(View.VISIBLE);
            helper.getView(R.id.img_thumb).setVisibility(View.GONE);
            CleanClickShowLove cleanClickShowLove = helper.getView(R.id.clean_love_show);
            // The love view gets true here and false in the video branch, so a reused holder never
            // keeps the other item's setting.
            cleanClickShowLove.setAdClick(true);
            // Without an icon URL the ad logo bitmap is shown instead, so the image is replaced on
            // every ad bind.
            if(item.getmTTDrawFeedAd().getIcon()!=null&&item.getmTTDrawFeedAd().getIcon().getImageUrl()!=null){
                ImageHelper.displayImageCircle((ImageView) helper.getView(R.id.ad_img_ad), item.getmTTDrawFeedAd().getIcon().getImageUrl(), R.drawable.shape_333333_circle_corner4, mContext);
            }else
                {
                ((ImageView) helper.getView(R.id.ad_img_ad)).setImageBitmap(item.getmTTDrawFeedAd().getAdLogo());
            }


            ((TextView)helper.getView(R.id.ad_tv_video_desc)).setText(item.getmTTDrawFeedAd().getDescription());
            ((Button)helper.getView(R.id.ad_btn)).setText(item.getmTTDrawFeedAd().getButtonText());
            ((TextView) helper.getView(R.id.ad_tv_head_name)).setText(item.getmTTDrawFeedAd().getTitle());
            // The description text is registered as a click view and the button as a creative
            // view; only the creative click sends a report.
            List<View> clickViews = new ArrayList<>();
            clickViews.add(helper.getView(R.id.ad_tv_video_desc));
            List<View> creativeViews = new ArrayList<>();
            creativeViews.add(helper.getView(R.id.ad_btn));
            // All video callbacks are empty; a new listener is set on every bind.
            item.getmTTDrawFeedAd().setVideoAdListener(new TTFeedAd.VideoAdListener() {
                @Override
                public void onVideoLoad(TTFeedAd ttFeedAd) {

                }

                @Override
                public void onVideoError(int i, int i1) {

                }

                @Override
                public void onVideoAdStartPlay(TTFeedAd ttFeedAd) {

                }

                @Override
                public void onVideoAdPaused(TTFeedAd ttFeedAd) {

                }

                @Override
                public void onVideoAdContinuePlay(TTFeedAd ttFeedAd) {

                }
            });
            // The bottom layout is the container passed for interaction tracking, together with
            // the two view lists.
            item.getmTTDrawFeedAd().registerViewForInteraction((LinearLayout) helper.getView(R.id.ad_bottom_llyt), clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, TTNativeAd ttNativeAd) {

                }

                @Override
                public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
                    // Reports action "5" with a third argument of "1" when the button text
                    // contains the given word and "2" otherwise; the last three arguments are
                    // always "0".
                    HttpClientController.reportVideoAction("5","2",item.getmTTDrawFeedAd().getButtonText().contains("下载")?"1":"2","recommend",fromPosition,item.getmTTDrawFeedAd().getTitle(),item.getmTTDrawFeedAd().getDescription(),"0","0","0");
                }

                @Override
                public void onAdShow(final TTNativeAd ttNativeAd) {
                    // report the impression only once per item
                    if(!item.isReportedShow()){
                        // The flag lives on the bean rather than the holder, so rebinding the same
                        // item after scrolling back sends no second impression.
                        item.setReportedShow(true);
                        HttpClientController.reportVideoAction("7","2",item.getmTTDrawFeedAd().getButtonText().contains("下载")?"1":"2","recommend",fromPosition,item.getmTTDrawFeedAd().getTitle(),item.getmTTDrawFeedAd().getDescription(),"0","0","0");
                    }

                }
            });
        }else{
            // Video items get a new player view on every bind rather than reusing the previous
            // one.
            adView = getView(item);
            DouYinLoadingView douYinLoadingView = helper.getView(R.id.douyin_loadingview);
             helper.setGone(R.id.iv_video_logo_bg,true);
            douYinLoadingView.startAnim();
            helper.getView(R.id.video_llyt).setVisibility(View.VISIBLE);
            helper.getView(R.id.video_tv_head_name).setVisibility(View.GONE);
            helper.getView(R.id.video_tv_video_desc).setVisibility(View.VISIBLE);
            helper.getView(R.id.img_love).setVisibility(View.VISIBLE);

            helper.getView(R.id.ad_head_llyt).setVisibility(View.GONE);
            helper.getView(R.id.ad_bottom_llyt).setVisibility(View.GONE);
            helper.getView(R.id.img_thumb).setVisibility(View.VISIBLE);
            // An unknown size (either side 0) is cropped to fill, which also keeps the division
            // below from dividing by zero.
            if(item.getWidth()==0||item.getHeight()==0){
                ((ImageView) helper.getView(R.id.img_thumb)).setScaleType(ImageView.ScaleType.CENTER_CROP);
            }else{
                // Integer division decides the scale type. A 720 wide, 1280 high cover gives
                // 1280/720 = 1 and is cropped, a square one gives 1 and is cropped, and a 1280 by
                // 720 cover gives 0 and is fitted whole. So only covers wider than they are tall
                // are fitted.
                if(item.getHeight()/item.getWidth()<1){
                    ((ImageView) helper.getView(R.id.img_thumb)).setScaleType(ImageView.ScaleType.FIT_CENTER);
                }else{
                    ((ImageView) helper.getView(R.id.img_thumb)).setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            }
            CleanClickShowLove cleanClickShowLove = helper.getView(R.id.clean_love_show);
            cleanClickShowLove.setAdClick(false);
            ImageHelper.displayImageWithNoDefalutPicId((ImageView) helper.getView(R.id.img_thumb),item.getCover(),mContext);
            ImageHelper.displayImageCircle((ImageView) helper.getView(R.id.img_head), item.getUserAvatar(), R.drawable.clean_default_head_icon, mContext);
            // Counts of 10000 and above are shown in units of "w" using integer division: 25300
            // becomes "2w", while 9999 stays "9999".
            helper.setText(R.id.tv_love_num, item.getDiggCount()>=10000?(item.getDiggCount()/10000+"w"):String.valueOf(item.getDiggCount()))
                    .setText(R.id.tv_msg_num, item.getCommentCount()>=10000?(item.getCommentCount()/10000+"w"):String.valueOf(item.getCommentCount()))
                    .setText(R.id.tv_share_num, item.getShareCount()>=10000?(item.getShareCount()/10000+"w"):String.valueOf(item.getShareCount()))
                    .setText(R.id.video_tv_head_name, "@" + item.getUsername())
                    .setText(R.id.video_tv_video_desc, item.getTitle());
            // The icon is chosen from the bean's loved flag in both cases, replacing any icon left
            // by a reused holder.
            if(item.isLoved()){
                ((ImageView) helper.getView(R.id.img_love)).setImageDrawable(CleanAppApplication.getInstance().getResources().getDrawable(R.drawable.clean_online_video_love_after));
            }else{
                ((ImageView)helper.getView(R.id.img_love)).setImageDrawable(CleanAppApplication.getInstance().getResources().getDrawable(R.drawable.clean_online_video_love_big_icon));
            }
        }

        // A recycled holder still contains the previous player or ad view. It is cleared so the
        // container holds only this item's view. An ad that gives no view adds nothing.
        if(adView!=null){
            ((FrameLayout) helper.getView(R.id.video_layout)).removeAllViews();
            ((FrameLayout) helper.getView(R.id.video_layout)).addView(adView);
        }
    }

    /**
     * Creates the player with the application context, filling its parent and centred.
     */
    private View getView(VideoListInfo.VideoListBean item) {
        FullScreenVideoView videoPlayer = new FullScreenVideoView(CleanAppApplication.getInstance());
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        flp.gravity = Gravity.CENTER;
        videoPlayer.setLayoutParams(flp);
        return videoPlayer;
    }
    public void setFromPosition(String s) {
        this.fromPosition = s;
    }
}
