/*
 * Shows one native ad from whichever ad network is configured for a fixed back-page slot, then
 * closes itself when there is nothing to show. initViewAndData looks up the slot configuration and
 * finds a provider by ads code plus the first switch entry's ads id. It asks that provider for a
 * prepared ad and hands it to showPageAd. showPageAd fills one shared layout (title, description,
 * button label, picture, icon, network logo), wires impression and click handling for that
 * network, and reports the show. The shimmer animation started there runs until onDestroy stops
 * it.
 */
package com.eldatix.clean.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobad.feeds.NativeResponse;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.mc.clean.R;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.eldatix.clean.adhelper.BaiduAdManager;
import com.eldatix.clean.adhelper.AdConfigManager;
import com.eldatix.clean.adhelper.AdInfoProvider;
import com.eldatix.clean.adhelper.GdtAdCache;
import com.eldatix.clean.adhelper.TouTiaoAdProvider;
import com.eldatix.clean.cleandone.CleanDoneAdCacheUtil;
import com.eldatix.clean.entity.AdControllerInfoList;
import com.eldatix.clean.http.HttpClientController;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.ImageHelper;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.PrefsCleanUtil;
import com.eldatix.clean.view.ShimmerLayout;

import java.util.ArrayList;
import java.util.List;

public class CleanBackPageActivity  extends BaseActivity{

    /**
     * Read from the launching intent's "clean_comefrom" extra; the shown code only stores it.
     */
    String comeFrom;
    /**
     * Assigned in initViewAndData before any early finish, so onDestroy can stop it even when no
     * ad was shown.
     */
    private ShimmerLayout shimmerLayout;
    @Override
    public int getContentViewId() {
        return R.layout.clean_back_insirt_ad;
    }
    @Override
    public void initViewAndData() {
        Logger.i(Logger.TAG, Logger.ZYTAG, "CleanBackPageActivity-initViewAndData-51-- ");
        if (getIntent()!=null){
            comeFrom= getIntent().getStringExtra("clean_comefrom");
        }
        // The close icon simply finishes the page; no report is sent for closing.
        obtainView(R.id.iv_ad_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });

        Logger.i(Logger.TAG, Logger.ZYTAG, "CleanBackPageActivity-initViewAndData-61-- ");
           shimmerLayout= (ShimmerLayout)obtainView(R.id.sl_anim);
        // The slot configuration is looked up under a fixed key; with no configuration there is
        // nothing to display, so the page closes at once.
        AdControllerInfoList.DetailBean currentDetaiBean = CleanDoneAdCacheUtil.getCurrentDetaiBean("clean_finish_page_back_ad");
        if (currentDetaiBean==null){
            Logger.i(Logger.TAG, Logger.ZYTAG, "CleanBackPageActivity-initViewAndData-65-- ");
            finish();
            return;
        }
        // The lookup key is the ads code joined to the first switch entry's ads id as strings,
        // e.g. code "A" and id "B" give the key "AB".
        AdInfoProvider adProvider = AdConfigManager.getInstance().getAdProvider(currentDetaiBean.getAdsCode() + currentDetaiBean.getCommonSwitch()
                .get(0).getAdsId());
        if (adProvider!=null){
            // Each branch puts the prepared ad in the parameter that showPageAd checks for that
            // network and leaves the other two null, so only the matching branch there runs.
            if (adProvider instanceof BaiduAdManager){
                showPageAd(null,((BaiduAdManager) adProvider).<NativeResponse>prepareAdInfo(currentDetaiBean.getCommonSwitch()
                        .get(0).getAdsId(), "baidu_save_id", currentDetaiBean.getAdsCode()),null,currentDetaiBean);
            }else  if (adProvider instanceof GdtAdCache){
                showPageAd(null,null,((GdtAdCache) adProvider).prepareAdInfo(currentDetaiBean.getCommonSwitch()
                        .get(0).getAdsId(), "baidu_save_id", currentDetaiBean.getAdsCode()),currentDetaiBean);
            }else  if (adProvider instanceof TouTiaoAdProvider){
                showPageAd(((TouTiaoAdProvider) adProvider).<TTNativeAd>prepareAdInfo(currentDetaiBean.getCommonSwitch()
                        .get(0).getAdsId(), "baidu_save_id", currentDetaiBean.getAdsCode()),null,null,currentDetaiBean);
            }else {
                // A provider of any other type cannot be rendered here, so the page closes.
                Logger.i(Logger.TAG, Logger.ZYTAG, "CleanBackPageActivity-initViewAndData-81-- ");
                finish();
            }
        }



    }

    /**
     * Checks the Baidu ad first, then GDT, then TouTiao, and uses the first non-null one. Text and
     * image URLs are gathered into locals and applied to the views after the branch.
     */
    private void showPageAd(TTNativeAd tAd, NativeResponse baiBuad, NativeUnifiedADData qAd, AdControllerInfoList.DetailBean currentDetaiBean) {


        Logger.i(Logger.TAG, Logger.ZYTAG, "CleanBackPageActivity-showPageAd-95-- ");
        shimmerLayout.startShimmerAnimation();
        // Count how often this ad slot has been shown
        int  adNum=PrefsCleanUtil.getInstance().getInt("guang_gao"+currentDetaiBean.getAdsCode(),1);
        // Worked example: with no stored value the read gives the default 1 and 2 is written back,
        // so the stored number runs one ahead of the shows counted.
        PrefsCleanUtil.getInstance().putInt("guang_gao"+currentDetaiBean.getAdsCode(),adNum+1);

       TextView tvTitle=(TextView) obtainView(R.id.tv_ad_title);
       TextView tvBtn=(TextView) obtainView(R.id.tv_ad_btn);
       TextView tvDesc=(TextView) obtainView(R.id.tv_ad_desc);
        ImageView ivPic=(ImageView) obtainView(R.id.iv_ad_pic);
        RelativeLayout rlAllBg=(RelativeLayout) obtainView(R.id.rl_ad_all);
        NativeAdContainer nativeContainer=(NativeAdContainer) obtainView(R.id.native_ad_container);
        ImageView ivIcon=(ImageView) obtainView(R.id.iv_ad_icon);
        ImageView ivAdLogo=(ImageView) obtainView(R.id.iv_ad_logo);
        // These stay empty if the chosen ad supplies nothing, so the views then get empty text.
        String title="";
        String desc="";
        String iconUrl="";
        String picUrl="";
        if (baiBuad!=null){
            ivAdLogo.setImageResource(R.drawable.clean_baidu_logo);
            // Baidu prefers its description as the title and its title as the description. When
            // only a title exists it fills both, e.g. desc "" and title "T" give title "T" and
            // desc "T".
            if (!TextUtils.isEmpty(baiBuad.getDesc())){
                title=baiBuad.getDesc();
                desc=TextUtils.isEmpty(baiBuad.getTitle())?"":baiBuad.getTitle();
            }else if (!TextUtils.isEmpty(baiBuad.getTitle())){
                title=baiBuad.getTitle();
                desc=baiBuad.getTitle();
            }
            // Download ads get the open label when the package is already installed and the
            // download label otherwise. Any other ad gets the view label.
            if (baiBuad.isDownloadApp()){
                if (AppUtil.isAppInstalled(CleanAppApplication.getInstance(),baiBuad.getAppPackage())){
                    tvBtn.setText("点击打开");
                }else {
                    tvBtn.setText("点击下载");
                }
            }else {
                tvBtn.setText("点击查看");
            }
            // The main image is preferred for the picture, and the icon falls back to it when no
            // icon URL exists. With only an icon, both views use the icon.
            if (!TextUtils.isEmpty(baiBuad.getImageUrl())){
                picUrl=baiBuad.getImageUrl();
                iconUrl=TextUtils.isEmpty(baiBuad.getIconUrl())?baiBuad.getImageUrl():baiBuad.getIconUrl();
            }else if (!TextUtils.isEmpty(baiBuad.getIconUrl())){
                picUrl=baiBuad.getIconUrl();
                iconUrl=baiBuad.getIconUrl();
            }
            // The impression is recorded against the container that the click listener below is
            // attached to.
            baiBuad.recordImpression(rlAllBg);


            if (rlAllBg!=null){
                rlAllBg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        baiBuad.handleClick(v);
                        // The click is handed to the SDK first, then reported with the package,
                        // title and description.
                        HttpClientController.adClickListReport(baiBuad.getAppPackage(), baiBuad.getTitle(), baiBuad.getDesc(), currentDetaiBean);
                    }
                });
            }

             HttpClientController.adShowListReport(baiBuad.getAppPackage(), baiBuad.getTitle(), baiBuad.getDesc(), currentDetaiBean);

        }else if (qAd!=null){
            ivAdLogo.setImageResource(R.drawable.clean_gdt_logo);
            // GDT prefers its title and sets the description only when one exists. With only a
            // description, that text fills both.
            if (!TextUtils.isEmpty(qAd.getTitle())){
                title=qAd.getTitle();
                if (!TextUtils.isEmpty(qAd.getDesc())){
                    desc=qAd.getDesc();
                }
            }else if (!TextUtils.isEmpty(qAd.getDesc())){
                title=qAd.getDesc();
                desc=qAd.getDesc();
            }



            if (qAd.isAppAd()){
                // An app status of 1 gets the open label; any other status gets the download
                // label.
                if (qAd.getAppStatus()==1){
                    tvBtn.setText("点击打开");
                }else {
                    tvBtn.setText("点击下载");
                }
            }else {
                tvBtn.setText("点击查看");
            }

            if (!TextUtils.isEmpty(qAd.getImgUrl())){

                picUrl=qAd.getImgUrl();
                iconUrl=TextUtils.isEmpty(qAd.getIconUrl())?qAd.getImgUrl():qAd.getIconUrl();

            }else if (!TextUtils.isEmpty(qAd.getIconUrl())){
                picUrl=qAd.getIconUrl();
                iconUrl=qAd.getIconUrl();
            }


            if (rlAllBg!=null&&qAd!=null&&nativeContainer!=null){
                List<View> clickViews = new ArrayList<>();
                clickViews.add(rlAllBg);
                // rlAllBg is registered as the only clickable view inside the NativeAdContainer.
                // Clicks then arrive through onADClicked rather than a view listener.
                qAd.bindAdToView(this, nativeContainer, new FrameLayout.LayoutParams(0, 0), clickViews);
                qAd.setNativeAdEventListener(new NativeADEventListener() {
                    @Override
                    public void onADExposed() {
                    }

                    @Override
                    public void onADClicked() {
                        // GDT clicks are reported with a null package, because this branch never
                        // reads one.
                        HttpClientController.adClickListReport(null, qAd.getTitle(), qAd.getDesc(), currentDetaiBean);
                    }

                    @Override
                    public void onADError(AdError adError) {

                    }

                    @Override
                    public void onADStatusChanged() {

                    }
                });
            }

            HttpClientController.adShowListReport(null, qAd.getTitle(), qAd.getDesc(), currentDetaiBean);

        }else if (tAd!=null){
            // TouTiao picks title and description in the same order as GDT.
            ivAdLogo.setImageResource(R.drawable.clean_toutiao_logo);
            if (!TextUtils.isEmpty(tAd.getTitle())){

                title=tAd.getTitle();
                if (!TextUtils.isEmpty(tAd.getTitle())){
                    desc=tAd.getDescription();
                }
            }else if (!TextUtils.isEmpty(tAd.getDescription())){
                title=tAd.getDescription();
                desc=tAd.getDescription();
            }


            // Interaction type 4 gets the download label; every other type gets the view label.
            if (tAd.getInteractionType()==4){
                tvBtn.setText("点击下载");
            }else {
                tvBtn.setText("点击查看");
            }


            // Icon URL stays empty when only the main image exists or the ad has no icon; an empty
            // image list falls back to the icon.
            if (tAd.getImageList() != null && !tAd.getImageList().isEmpty() && !TextUtils.isEmpty(tAd.getImageList().get(0).getImageUrl())){
                picUrl=tAd.getImageList().get(0).getImageUrl();
                if (tAd.getIcon() != null && !TextUtils.isEmpty(tAd.getIcon().getImageUrl())){
                    iconUrl=tAd.getIcon().getImageUrl();
                }
            }else if (tAd.getIcon() != null && !TextUtils.isEmpty(tAd.getIcon().getImageUrl())){
                picUrl=tAd.getIcon().getImageUrl();
                iconUrl=tAd.getIcon().getImageUrl();
            }

            // rlAllBg serves as both the container and the clickable view. Only creative clicks
            // are reported; plain clicks and shows are ignored.
            tAd.registerViewForInteraction(rlAllBg,rlAllBg,new TTNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, TTNativeAd ad) {
                }

                @Override
                public void onAdCreativeClick(View view, TTNativeAd ad) {
                    HttpClientController.adClickListReport(null, tAd.getTitle(), tAd.getDescription(), currentDetaiBean);
                }

                @Override
                public void onAdShow(TTNativeAd ad) {
                }
            });

            HttpClientController.adShowListReport(null, tAd.getTitle(), tAd.getDescription(), currentDetaiBean);

        }

        // The text is applied before the empty check, so a page with no title closes with whatever
        // text was set.
        tvTitle.setText(title);
       tvDesc.setText(desc);
        // An ad with no usable title closes the page.
        if (TextUtils.isEmpty(title)){
            Logger.i(Logger.TAG, Logger.ZYTAG, "CleanBackPageActivity-showPageAd-272-- ");
            finish();
        }



       // Both images use the same grey placeholder drawable while loading or when the URL is
       // empty.
       ImageHelper.displayImage(ivPic,picUrl,R.drawable.clean_ad_bg_eeeeee,this);
        ImageHelper.displayImage(ivIcon,iconUrl,R.drawable.clean_ad_bg_eeeeee,this);


    }

    @Override
    protected void onDestroy() {
        // The animation is stopped before the base class tears down the activity.
        shimmerLayout.stopShimmerAnimation();
        super.onDestroy();
    }
}
