/*
 * Shows one native ad from one of three ad SDKs on a completion screen, and reports its
 * impressions and clicks. newInstance or setAdInfo hands in a ClosedCycleAdInfo and a DetailBean.
 * initData then picks showToutiaoPageAd, showBaiduPageAd or showGdtPageAd by adInfo.type. Each
 * show method uses the views bound in initView, so initView must have run first. Each fills the
 * same title, description, button, picture and icon views, starts the shimmer, bumps a
 * per-ads-code counter in preferences and sends a show report through HttpClientController. Taps
 * on containerLayout go through each SDK's own click handling and are reported with the same
 * DetailBean.
 */
package com.eldatix.clean.adclosedcyclehelper;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobad.feeds.NativeResponse;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.mc.clean.R;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.eldatix.clean.activity.CleanAppApplication;
import com.eldatix.clean.adhelper.AdController;
import com.eldatix.clean.entity.AdControllerInfoList;
import com.eldatix.clean.entity.ClosedCycleAdInfo;
import com.eldatix.clean.fragment.BaseFragment;
import com.eldatix.clean.http.HttpClientController;
import com.eldatix.clean.push.UmengAgent;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.ImageHelper;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.PrefsCleanUtil;
import com.eldatix.clean.view.ShimmerLayout;

import java.util.ArrayList;
import java.util.List;

public class CleanHurryFinishDoneAdFragment extends BaseFragment {
    private TextView titleView;
    private TextView buttonView;
    private TextView descView;
    private ImageView picView;
    private LinearLayout containerLayout;
    private ImageView iconView;
    private ImageView logoView;
    private NativeAdContainer nativeAdContainer;
    private FrameLayout videoFrame;
    /**
     * adInfo selects the SDK path and carries the loaded ad object; detailBean supplies the ads
     * code for the counter and Umeng events, and is passed to every show and click report.
     */
    private ClosedCycleAdInfo adInfo;
    private AdControllerInfoList.DetailBean detailBean;
    private ShimmerLayout shimmerLayout;

    /**
     * The values are stored only in this instance's fields, not in an arguments Bundle; initData
     * replaces them only if an arguments Bundle has been set.
     */
    public static CleanHurryFinishDoneAdFragment newInstance(ClosedCycleAdInfo adInfo, AdControllerInfoList.DetailBean detailBean) {

        CleanHurryFinishDoneAdFragment fullScreenFragment1 = new CleanHurryFinishDoneAdFragment();
        fullScreenFragment1.setAdInfo(adInfo, detailBean);
        return fullScreenFragment1;

    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_hurry_finish_ad;
    }

    @Override
    public void initView() {
        titleView = (TextView) obtainView(R.id.tv_ad_title);
        buttonView = (TextView) obtainView(R.id.tv_ad_btn);
        descView = (TextView) obtainView(R.id.tv_ad_desc);
        picView = (ImageView) obtainView(R.id.iv_ad_pic);
        containerLayout = (LinearLayout) obtainView(R.id.rl_ad_all);
        iconView = (ImageView) obtainView(R.id.iv_ad_icon);
        logoView = (ImageView) obtainView(R.id.iv_ad_logo);
        nativeAdContainer = (NativeAdContainer) obtainView(R.id.native_ad_container);
        videoFrame = (FrameLayout) obtainView(R.id.clean_recommend_tt_video_frly);
        shimmerLayout = (ShimmerLayout) obtainView(R.id.sl_anim);

    }

    /**
     * These values take effect only if set before initData runs, because the show methods are
     * called only from initData.
     */
    public void setAdInfo(ClosedCycleAdInfo adInfo, AdControllerInfoList.DetailBean detailBean) {
        this.adInfo = adInfo;
        this.detailBean = detailBean;
    }

    @Override
    public void initData() {
        // When an arguments Bundle exists, both fields are overwritten from it, and a missing key
        // yields null; a null adInfo closes the screen below.
        if (getArguments() != null) {
            adInfo = (ClosedCycleAdInfo) getArguments().getSerializable("KEY_PARAM1");
            detailBean = (AdControllerInfoList.DetailBean) getArguments().getSerializable("KEY_PARAM2");
        }

        if (adInfo != null) {
            // Exceptions from the show methods are caught and printed, and the Umeng show event
            // below is still sent even if rendering failed.
            try {
                if (adInfo.type == ClosedCycleAdInfo.TYPE_TOUTIAO) {
                    showToutiaoPageAd();
                } else if (adInfo.type == ClosedCycleAdInfo.TYPE_BAIDU) {
                    showBaiduPageAd();
                } else if (adInfo.type == ClosedCycleAdInfo.TYPE_GDT) {
                    showGdtPageAd();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(detailBean != null){
                AdController.getInstance().umengShowClosedCycleAd(detailBean.getAdsCode());
            }
        } else {
            // Without ad data there is nothing to render, so the hosting activity is finished.
            getActivity().finish();
        }
    }


    @Override
    protected void lazyLoad() {

    }

    @Override
    protected boolean onBackPressed() {
        return false;
    }

    /**
     * Renders a TTNativeAd and expects detailBean to be non-null, since its ads code is read
     * unconditionally.
     */
    public void showToutiaoPageAd() {
        Logger.i(Logger.TAG, Logger.ZYTAG, "CleanHurryFinishDoneAdFragment-showPageAd-104-- 广告曝光");
        shimmerLayout.startShimmerAnimation();
        // The count is stored under "guang_gao" plus the ads code, read with default 1 and written
        // back plus one, so the first show stores 2 and the second stores 3.
        PrefsCleanUtil.getInstance().putInt("guang_gao" + detailBean.getAdsCode(), PrefsCleanUtil.getInstance().getInt("guang_gao" + detailBean.getAdsCode(), 1) + 1);
        TTNativeAd ad = null;
        String title = "";
        String desc = "";
        String picUrl = "";
        String iconUrl = "";
        if (adInfo.type == ClosedCycleAdInfo.TYPE_TOUTIAO) {
            ad = adInfo.toutiaoAd;
            logoView.setImageResource(R.drawable.clean_toutiao_logo);
            // The title falls back to the description when it is empty; when both are empty, title
            // and desc stay blank.
            if (!TextUtils.isEmpty(ad.getTitle())) {
                title = ad.getTitle();
                if (!TextUtils.isEmpty(ad.getTitle())) {
                    desc = ad.getDescription();
                }
            } else if (!TextUtils.isEmpty(ad.getDescription())) {
                title = ad.getDescription();
                desc = ad.getDescription();
            }
            // 4: download-type interaction
            if (ad.getInteractionType() == 4) {
                buttonView.setText("点击下载");
            } else {
                buttonView.setText("点击查看");
            }
            titleView.setText(title);
            descView.setText(desc);
            // The picture prefers the first image-list URL and keeps the icon URL separately.
            // Without images, the icon URL fills both slots; with neither, both are empty and
            // ImageHelper shows the placeholder drawable.
            if (ad.getImageList() != null && !ad.getImageList().isEmpty() && !TextUtils.isEmpty(ad.getImageList().get(0).getImageUrl())) {
                picUrl = ad.getImageList().get(0).getImageUrl();
                if (ad.getIcon() != null && !TextUtils.isEmpty(ad.getIcon().getImageUrl())) {
                    iconUrl = ad.getIcon().getImageUrl();
                } else {
                    iconUrl = "";
                }
            } else if (ad.getIcon() != null && !TextUtils.isEmpty(ad.getIcon().getImageUrl())) {
                picUrl = ad.getIcon().getImageUrl();
                iconUrl = ad.getIcon().getImageUrl();
            } else {
                picUrl = "";
                iconUrl = "";
            }
            ImageHelper.displayImage(iconView, iconUrl, R.drawable.clean_ad_bg_eeeeee, getActivity());
            // 5: video image mode
            if (ad.getImageMode() == 5) {
                Logger.i(Logger.TAG, Logger.ZYTAG, "HurryFinishDoneActivity-showPageAd-347-- 视频类型");
                picView.setVisibility(View.GONE);
                videoFrame.setVisibility(View.VISIBLE);
                View cutomVideo = ad.getAdView();
                if (cutomVideo != null) {
                    // The SDK's video view is added only if it has no parent, because
                    // ViewGroup.addView throws for a child already attached elsewhere;
                    // removeAllViews first clears any earlier video.
                    if (cutomVideo.getParent() == null) {
                        videoFrame.removeAllViews();
                        videoFrame.addView(cutomVideo);
                    }
                }
            } else {
                Logger.i(Logger.TAG, Logger.ZYTAG, "HurryFinishDoneActivity-showPageAd-359-- 普通类型");
                ImageHelper.displayImage(picView, picUrl, R.drawable.clean_ad_bg_eeeeee, getActivity());
                videoFrame.setVisibility(View.GONE);
                picView.setVisibility(View.VISIBLE);
            }
            // containerLayout is passed as both the container and the clickable view, so a tap
            // anywhere on the card counts. Only onAdCreativeClick reports clicks; onAdClicked and
            // onAdShow do nothing.
            ad.registerViewForInteraction(containerLayout, containerLayout, new TTNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, TTNativeAd ad) {

                }

                @Override
                public void onAdCreativeClick(View view, TTNativeAd ad) {
                    HttpClientController.adClickListReport(null, ad.getTitle(), ad.getDescription(), detailBean);
                    AdController.getInstance().umengClickClosedCycleAd(detailBean.getAdsCode());
                }

                @Override
                public void onAdShow(TTNativeAd ad) {

                }
            });
            // The show report is sent right after registration rather than from onAdShow, so it is
            // counted every time this method runs.
            HttpClientController.adShowListReport(null, ad.getTitle(), ad.getDescription(), detailBean);
        }
    }

    public void showBaiduPageAd() {
        shimmerLayout.startShimmerAnimation();
        Logger.i(Logger.TAG, Logger.ZYTAG, "CleanHurryFinishDoneAdFragment-showPageAd-186-- 广告曝光");
        PrefsCleanUtil.getInstance().putInt("guang_gao" + detailBean.getAdsCode(), PrefsCleanUtil.getInstance().getInt("guang_gao" + detailBean.getAdsCode(), 1) + 1);
        final NativeResponse nativeAd = adInfo.baiduAd;
        String title = "";
        String desc = "";
        String picUrl = "";
        String iconUrl = "";
        if (adInfo.type == ClosedCycleAdInfo.TYPE_BAIDU) {
            logoView.setImageResource(R.drawable.clean_baidu_logo);
            // On this path the description becomes the title and the title becomes the secondary
            // text; with only a title, it fills both.
            if (!TextUtils.isEmpty(nativeAd.getDesc())) {
                title = nativeAd.getDesc();
                if (!TextUtils.isEmpty(nativeAd.getTitle())) {
                    desc = nativeAd.getTitle();
                }
            } else if (!TextUtils.isEmpty(nativeAd.getTitle())) {
                title = nativeAd.getTitle();
                desc = nativeAd.getTitle();
            }

            // Download ads get the open label when their package is already installed and the
            // download label otherwise; all other ads get the view label.
            if (nativeAd.isDownloadApp()) {
                if (AppUtil.isAppInstalled(CleanAppApplication.getInstance(), nativeAd.getAppPackage())) {
                    buttonView.setText("点击打开");
                } else {
                    buttonView.setText("点击下载");
                }
            } else {
                buttonView.setText("点击查看");
            }
            // With an image, the icon falls back to the image URL when no icon is given. Without
            // an image, the icon URL fills both; with neither, both remain empty.
            if (!TextUtils.isEmpty(nativeAd.getImageUrl())) {
                picUrl = nativeAd.getImageUrl();
                if (!TextUtils.isEmpty(nativeAd.getIconUrl())) {
                    iconUrl = nativeAd.getIconUrl();
                } else {
                    iconUrl = nativeAd.getImageUrl();
                }
            } else if (!TextUtils.isEmpty(nativeAd.getIconUrl())) {
                picUrl = nativeAd.getIconUrl();
                iconUrl = nativeAd.getIconUrl();
            }
            // The impression is recorded on the container before the click listener is set. A
            // click first passes the view to handleClick so the SDK performs its action, then
            // sends the click report and the Umeng event.
            nativeAd.recordImpression(containerLayout);
            if (containerLayout != null) {
                containerLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        nativeAd.handleClick(view);
                        HttpClientController.adClickListReport(nativeAd.getAppPackage(), nativeAd.getTitle(), nativeAd.getDesc(), detailBean);
                        AdController.getInstance().umengClickClosedCycleAd(detailBean.getAdsCode());
                    }
                });
            }

            HttpClientController.adShowListReport(nativeAd.getAppPackage(), nativeAd.getTitle(), nativeAd.getDesc(), detailBean);
        }
        // These view updates sit outside the type check, so a non-matching adInfo still sets empty
        // text and placeholder images.
        titleView.setText(title);
        descView.setText(desc);
        ImageHelper.displayImage(picView, picUrl, R.drawable.clean_ad_bg_eeeeee, getActivity());
        ImageHelper.displayImage(iconView, iconUrl, R.drawable.clean_ad_bg_eeeeee, getActivity());
    }

    public void showGdtPageAd() {
        Logger.i(Logger.TAG, Logger.ZYTAG, "CleanHurryFinishDoneAdFragment-showPageAd-252-- 广告曝光");
        shimmerLayout.startShimmerAnimation();
        PrefsCleanUtil.getInstance().putInt("guang_gao" + detailBean.getAdsCode(), PrefsCleanUtil.getInstance().getInt("guang_gao" + detailBean.getAdsCode(), 1) + 1);
        final NativeUnifiedADData unifiedAd = adInfo.gdtAd;
        String title = "";
        String desc = "";
        String picUrl = "";
        String iconUrl = "";
        if (adInfo.type == ClosedCycleAdInfo.TYPE_GDT) {
            logoView.setImageResource(R.drawable.clean_gdt_logo);
            // Same title fallback as the TTNativeAd path: the title comes first, and the
            // description fills both when the title is empty.
            if (!TextUtils.isEmpty(unifiedAd.getTitle())) {
                title = unifiedAd.getTitle();
                if (!TextUtils.isEmpty(unifiedAd.getDesc())) {
                    desc = unifiedAd.getDesc();
                }
            } else if (!TextUtils.isEmpty(unifiedAd.getDesc())) {
                title = unifiedAd.getDesc();
                desc = unifiedAd.getDesc();
            }
            // App ads with app status 1 get the open label, and any other status gets the download
            // label.
            if (unifiedAd.isAppAd()) {
                if (unifiedAd.getAppStatus() == 1) {
                    buttonView.setText("点击打开");
                } else {
                    buttonView.setText("点击下载");
                }
            } else {
                buttonView.setText("点击查看");
            }
            if (!TextUtils.isEmpty(unifiedAd.getImgUrl())) {
                picUrl = unifiedAd.getImgUrl();
                if (!TextUtils.isEmpty(unifiedAd.getIconUrl())) {
                    iconUrl = unifiedAd.getIconUrl();
                } else {
                    iconUrl = unifiedAd.getImgUrl();
                }
            } else if (!TextUtils.isEmpty(unifiedAd.getIconUrl())) {
                picUrl = unifiedAd.getIconUrl();
                iconUrl = unifiedAd.getIconUrl();
            }
            // Binding places the ad inside nativeAdContainer with containerLayout as the only
            // clickable view and a zero-size FrameLayout.LayoutParams; the event listener is
            // attached after binding.
            if (containerLayout != null && unifiedAd != null && nativeAdContainer != null) {
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(containerLayout);
                unifiedAd.bindAdToView(getActivity(), nativeAdContainer, new FrameLayout.LayoutParams(0, 0), clickableViews);
                unifiedAd.setNativeAdEventListener(new NativeADEventListener() {
                    @Override
                    public void onADExposed() {
                        // The exposure callback sends its own Umeng event, separate from the one
                        // sent unconditionally below once binding is set up.
                        UmengAgent.onEvent(getContext(), "clean_gdtnewchecking_thesame_show_strip");
                    }

                    @Override
                    public void onADClicked() {
                        HttpClientController.adClickListReport(null, unifiedAd.getTitle(), unifiedAd.getDesc(), detailBean);
                        AdController.getInstance().umengClickClosedCycleAd(detailBean.getAdsCode());
                    }

                    @Override
                    public void onADError(AdError adError) {
                    }

                    @Override
                    public void onADStatusChanged() {
                    }
                });
            }
            // The show report and Umeng event go out as soon as this branch runs, independent of
            // the SDK's exposure callback.
            HttpClientController.adShowListReport(null, unifiedAd.getTitle(), unifiedAd.getDesc(), detailBean);
            UmengAgent.onEvent(getContext(), "clean_gdtnewchecking_show_strip");
        }
        titleView.setText(title);
        descView.setText(desc);
        ImageHelper.displayImage(picView, picUrl, R.drawable.clean_ad_bg_eeeeee, getActivity());
        ImageHelper.displayImage(iconView, iconUrl, R.drawable.clean_ad_bg_eeeeee, getActivity());
    }

    @Override
    public void onDestroy() {
        // Stops the shimmer started by whichever show method ran, before the fragment's own
        // teardown; shimmerLayout must already have been bound by initView.
        shimmerLayout.stopShimmerAnimation();
        super.onDestroy();

    }
}
