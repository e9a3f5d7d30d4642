/*
 * Configures the clean-finish page from the content tag in the intent data. initRecommenData maps
 * the tag to a page type, sets pageType first and then calls one init method. That method sends a
 * title, a recommend ad code and a business ad code to the CleanDoneSelectCallback view, with
 * preference switches deciding whether each ad is shown. getClickH5Data opens a clicked link
 * either in an external browser or in the in-app CleanBrowserActivity. The view may be null and is
 * checked before each call, but context must be set, because every init path reads string
 * resources from it.
 */
package com.eldatix.clean.cleandone;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.mc.clean.R;
import com.eldatix.clean.activity.CleanBrowserActivity;
import com.eldatix.clean.controler.BusinessAdController;
import com.eldatix.clean.util.PrefsCleanUtil;

public class CleanDonePresenter {

    public CleanDoneSelectCallback view;

    /**
     * The new instance created here is replaced by the constructor argument, and initRecommenData
     * keeps its own copy in dataInfo.
     */
    CleanDoneIntentDataInfo intentInfo = new CleanDoneIntentDataInfo();

    public Context context;

    public CleanDoneIntentDataInfo dataInfo;

    public CleanDoneRecommend recommend;

    public String pageType;

    public CleanDonePresenter(CleanDoneSelectCallback view, Context context, CleanDoneIntentDataInfo intentInfo){
        this.view = view;
        this.context = context;
        this.intentInfo = intentInfo;
    }

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    /**
     * dataInfo must be non-null because getmContent is called on it. A null or unknown tag fails
     * every equals test and falls through to the scan page, "ljsm". Memory clean and process clean
     * share the speed path.
     */
    public void initRecommenData(CleanDoneIntentDataInfo dataInfo,CleanDoneRecommend recommend){
        this.dataInfo = dataInfo;
        this.recommend = recommend;
        if("clean_content_memoryClean".equals(dataInfo.getmContent()) || "clean_content_processclean".equals(dataInfo.getmContent())){
            setPageType("sjjs");
            initSpeedData();
        }else if("clean_content_pic_cache".equals(dataInfo.getmContent())){
            setPageType("tpzq");
            initPicData();
        }else if("clean_content_notifyClean".equals(dataInfo.getmContent())){
            setPageType("sjjs");
            initNotifyData();
        }else if("clean_content_wxClean".equals(dataInfo.getmContent())){
            setPageType("wxql");
            // The WeChat path receives the dataInfo passed to this method, not the intentInfo
            // given to the constructor.
            initWxData(dataInfo);
        }else if("clean_content_qqClean".equals(dataInfo.getmContent())){
            setPageType("qqql");
            initQQData();
        }else {
            setPageType("ljsm");
            initCleanScanData();
        }
    }


    /**
     * The top-bar ad and the business ad read the same speed switch key, and both default to true
     * when it is unset.
     */
    public void initSpeedData() {
        if(view!=null){
            view.selectTopTitle(context.getResources().getString(R.string.clean_finishdone_for_speed));
            view.selectRecommendAdscode("clean_hot_recommend_gdtmedia_from_speed");
        }
        initTopbarLunboAd(PrefsCleanUtil.getInstance().getBoolean("clean_finish_topbar_ad_speed_switch",true),"clean_finish_topbar_ad");
        initBusinessAd(PrefsCleanUtil.getInstance().getBoolean("clean_finish_topbar_ad_speed_switch",true), BusinessAdController.speedFinish);
    }

    public void initNotifyData() {
        if(view!=null){
            view.selectTopTitle(context.getResources().getString(R.string.clean_finishdone_for_notify));
            view.selectRecommendAdscode("clean_hot_recommend_gdtmedia_from_notify");
        }
        initTopbarLunboAd(PrefsCleanUtil.getInstance().getBoolean("clean_finish_topbar_ad_speed_switch",true),"clean_finish_topbar_ad");
        initBusinessAd(PrefsCleanUtil.getInstance().getBoolean("clean_finish_topbar_ad_notify_switch",true), BusinessAdController.noticeFinish);
    }

    public void initWxData(CleanDoneIntentDataInfo intentInfo) {
        if(view!=null){
            view.selectTopTitle(context.getResources().getString(R.string.clean_finishdone_for_wx));
            view.selectRecommendAdscode("clean_hot_recommend_gdtmedia_from_wx");
        }
        initTopbarLunboAd(PrefsCleanUtil.getInstance().getBoolean("clean_finish_topbar_ad_wx_switch",true),"clean_finish_topbar_ad");
        initBusinessAd(PrefsCleanUtil.getInstance().getBoolean("clean_finish_topbar_ad_wx_switch",true), BusinessAdController.wechatFinish);
        if(view!=null){
            view.selectWxFuncShowType(intentInfo);
        }
    }

    public void initQQData() {
        if(view!=null){
            view.selectTopTitle(context.getResources().getString(R.string.clean_finishdone_for_qq));
            view.selectRecommendAdscode("clean_hot_recommend_gdtmedia_from_qq");
        }
        // Passing false means the business ad is always requested on the QQ page, whatever the
        // preferences hold.
        initBusinessAd(false, BusinessAdController.qqFinish);
    }

    public void initPicData() {
        if(view!=null){
            view.selectTopTitle(context.getResources().getString(R.string.clean_finishdone_for_qq));
            view.selectRecommendAdscode("clean_hot_recommend_gdtmedia_from_pic");
        }
        // Like the QQ page, the picture page has no top-bar ad and always requests its business
        // ad.
        initBusinessAd(false, BusinessAdController.picCacheFinish);
    }

    public void initCleanScanData() {
        if(view!=null){
            view.selectTopTitle(context.getResources().getString(R.string.clean_finishdone_for_scan));
            view.selectRecommendAdscode("clean_hot_recommend_gdtmedia_from_clean");
        }
        initTopbarLunboAd(PrefsCleanUtil.getInstance().getBoolean("clean_finish_topbar_ad_cleanmain_switch",true),"clean_finish_topbar_ad");
        initBusinessAd(PrefsCleanUtil.getInstance().getBoolean("clean_finish_topbar_ad_cleanmain_switch",true), BusinessAdController.cleanFinish);
        if(view!=null){
            // Only the scan page asks the view for app type 1.
            view.selectShowAppType(1);
        }
    }



    public void initTopbarLunboAd(boolean isShow,String cleanFinishTopbarAd){
    }


    /**
     * The switch works inverted: the view is told to show the ad only when isShow is false. With a
     * switch that is unset, getBoolean returns the default true, so no business ad is shown.
     */
    public void initBusinessAd(boolean isShow,String adCode){
        if(!isShow){
            if(view!=null){
                view.selectBusinessAd(adCode);
            }
        }
    }

    /**
     * With jumpType 1 the URL goes to an external browser. The NEW_TASK flag lets startActivity
     * work from a context that is not an Activity. Any other jumpType opens CleanBrowserActivity,
     * passing the URL as "webView" and the title as "clean_browser_title". That intent has no
     * NEW_TASK flag, so on this path context needs to be an Activity.
     */
    public void getClickH5Data(int jumpType,String webUrl,String webName){
        if(jumpType==1){
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri = Uri.parse(webUrl);
            intent.setData(uri);
            context.startActivity(intent);
        }else{
            Intent intent = new Intent(context, CleanBrowserActivity.class);
            intent.putExtra("webView", webUrl);
            intent.putExtra("clean_browser_title", webName);
            context.startActivity(intent);
        }
    }

}
