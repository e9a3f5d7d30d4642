/*
 * Turns ad impressions and clicks on the clean-finished page into statistics calls: server reports
 * through HttpClientController, and named events through UmengAgent and UmengAdUtil. The methods
 * keep no state of their own; the only shared state is PrefsCleanUtil boolean flags, whose keys
 * end with appVersionName. Those flags default to true and are set to false after the first hit,
 * so first-time events fire once per app version. showRecommendAdStatic picks a vendor from the
 * first common switch's code, then a branch by the bean's adsCode. getDateKey supplies the day
 * value that gates some new-user click events.
 */
package com.eldatix.clean.cleandone;

import android.content.Context;

import com.eldatix.clean.activity.CleanAppApplication;
import com.eldatix.clean.entity.ADFloatInfo;
import com.eldatix.clean.entity.AdControllerInfoList;
import com.eldatix.clean.http.HttpClientController;
import com.eldatix.clean.push.UmengAdUtil;
import com.eldatix.clean.push.UmengAgent;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.PrefsCleanUtil;
import com.eldatix.clean.util.TextUtil;

import java.util.Calendar;

public class CleanDoneAdStatistics {

    /**
     * Sends one server report only when the bean has at least one common switch, because the ads
     * id comes from element 0 of that list; a null bean, or a null or empty list, sends nothing.
     * The bean's id goes in both the fourth and the last argument, and type is forwarded
     * unchanged.
     */
    public static void adStatisticsReport(AdControllerInfoList.DetailBean detailBean, int type){
        if (detailBean != null&& detailBean.getCommonSwitch() !=null && detailBean.getCommonSwitch().size()>0) {
            Logger.i(Logger.TAG, "CleanAd", "统计上报 adStatisticsReport type " +type+" detailBean.getTitle() "+detailBean.getTitle());
            Logger.i(Logger.TAG,"acan5","统计上报 adStatisticsReport type " +type+" detailBean.getTitle() "+detailBean.getTitle());
                HttpClientController.adStatisticsNewReport(detailBean.getAppPackage(), detailBean.getTitle(), detailBean.getDesc(), detailBean.getId(), detailBean.getAdsCode(), detailBean.getCommonSwitch().get(0).getAdsId(), detailBean.getResource(), type ,detailBean.getId());
        }
    }


    /**
     * Builds the icon id String by concatenation and passes code 7 with a trailing 0; a null icon
     * sends nothing.
     */
    public static void ShowAdEvent(String key, ADFloatInfo.IconListBean iconListBean) {
        if (iconListBean == null)
            return;
        HttpClientController.sendStatistics(key, iconListBean.getIconName(), iconListBean.getPageKey(), iconListBean.getClassCode(), 7, iconListBean.getId() + "", 0);
    }


    /**
     * Same call as ShowAdEvent except that the code is 5 instead of 7.
     */
    public static void ClickAdEvent(String key, ADFloatInfo.IconListBean iconListBean) {
        if (iconListBean == null)
            return;
        HttpClientController.sendStatistics(key, iconListBean.getIconName(), iconListBean.getPageKey(), iconListBean.getClassCode(), 5, iconListBean.getId() + "", 0);
    }


    /**
     * Records one recommend-slot ad event: a click when isClick is true, otherwise an impression.
     * The event chosen depends first on the vendor read from the switch code, then on adsCode, and
     * for impressions also on SourceType, comeFromWhere and scanType. An adsCode that matches no
     * branch gets only the vendor event, and a null bean returns before anything is sent.
     */
    public static void showRecommendAdStatic(AdControllerInfoList.DetailBean detailBean, boolean isClick, Context context, String comeFromWhere, String scanType, String SourceType) {
        if (detailBean != null) {
            Logger.i(Logger.TAG, "acan4", "CleanDoneStaticsUtil showRecommendAdStatic detailBean " + detailBean.getAdsCode() + " content " + comeFromWhere + " comefrom " + scanType +" isClick "+isClick);
        } else {
            return;
        }

        // Stays null when the switch list is null or empty or its first entry is null, since the
        // catch swallows the exception; the method then goes on with the default vendor.
        String switchCode =null;
        try {
            switchCode = detailBean.getCommonSwitch().get(0).getSwitchCode();
        }catch (Exception e){
            e.getStackTrace();
        }

        // Only the exact code Baidu_Switch selects the Baidu helpers; a null, empty or other code
        // falls to the GDT helpers. For example, a bean with no switch list records
        // addGDTUmengClickEvent on a click.
        boolean adSelectBaidu = false;
        if (!TextUtil.isEmpty(switchCode)){
            adSelectBaidu="Baidu_Switch".equals(switchCode);
        }

        if (isClick) {
            if (adSelectBaidu) {
                UmengAdUtil.addBaiDuUmengClickEvent(context, detailBean.getAdsCode());
            } else {
                UmengAdUtil.addGDTUmengClickEvent(context, detailBean.getAdsCode());
            }
            // Per-source click events. The wx, clean and notify branches always fire a general
            // event, but the speed branch does not. Each branch fires its new-user event only when
            // the stored int equals today's getDateKey and its per-version flag is still true, and
            // it then clears that flag.
            if ("clean_hot_recommend_gdtmedia_from_speed".equals(detailBean.getAdsCode())) {
                // The flag key ends with appVersionName, so a new version name reads a fresh key
                // that defaults to true and the event can fire again.
                if (PrefsCleanUtil.getInstance().getInt("clean_newuser_first_day_click")==getDateKey() && PrefsCleanUtil.getInstance().getBoolean("clean_first_done_speed_reccommed_click"+ CleanAppApplication.appVersionName,true)){
                    Logger.i(Logger.TAG,"umeng","新用户加速完成页推荐位广告点击");
                    PrefsCleanUtil.getInstance().putBoolean("clean_first_done_speed_reccommed_click"+ CleanAppApplication.appVersionName,false);
                    UmengAgent.onEvent(context,"clean_jsclean_finish_newuser_featuredfirst_click");
                }
            }
            else if ("clean_hot_recommend_gdtmedia_from_wx".equals(detailBean.getAdsCode())) {
                UmengAgent.onEvent(context,"clean_wxclean_finish_featuredfirst_click");
                if (PrefsCleanUtil.getInstance().getInt("clean_newuser_first_day_click")==getDateKey() && PrefsCleanUtil.getInstance().getBoolean("clean_first_done_wx_reccommed_click"+ CleanAppApplication.appVersionName,true)){
                    Logger.i(Logger.TAG,"umeng","新用户微信完成页推荐位广告点击");
                    PrefsCleanUtil.getInstance().putBoolean("clean_first_done_wx_reccommed_click"+ CleanAppApplication.appVersionName,false);
                    UmengAgent.onEvent(context,"clean_wxclean_finish_newuser_featuredfirst_click");

                }
            } else if ("clean_hot_recommend_gdtmedia_from_clean".equals(detailBean.getAdsCode())) {
                UmengAgent.onEvent(context,"clean_ljclean_finish_featuredfirst_click");
                if (PrefsCleanUtil.getInstance().getInt("clean_newuser_first_day_click")==getDateKey() && PrefsCleanUtil.getInstance().getBoolean("clean_first_done_clean_reccommed_click"+ CleanAppApplication.appVersionName,true)){
                    Logger.i(Logger.TAG,"umeng","新用户扫描完成页推荐位广告点击");
                    PrefsCleanUtil.getInstance().putBoolean("clean_first_done_clean_reccommed_click"+ CleanAppApplication.appVersionName,false);
                    UmengAgent.onEvent(context,"clean_ljclean_finish_newuser_featuredfirst_click");

                }
            } else if ("clean_hot_recommend_gdtmedia_from_notify".equals(detailBean.getAdsCode())) {
                // This is the only click branch that also sends a server report, with first
                // argument 1 where the show branches use 0. Its flag key lacks the "_click" suffix
                // pattern of the show key, so clicks and shows are each counted once.
                UmengAgent.onEvent(context,"clean_noticeboardclean_finish_commendadclick");
                if (PrefsCleanUtil.getInstance().getInt("clean_newuser_first_day_click")==getDateKey() && PrefsCleanUtil.getInstance().getBoolean("clean_first_done_notify_reccommed_click"+ CleanAppApplication.appVersionName,true)){
                    Logger.i(Logger.TAG,"umeng","新用户通知栏清理完成页推荐位广告展示");
                    UmengAgent.onEvent(context,"clean_noticeboardclean_finish_newuser_commendadclick");
                    HttpClientController.reportUserOperate("1",CleanFinishDoneNewsListActivity.class.getSimpleName(),"first_clean_done_recommend_ad_from_nofity");//上报用户行为记录
                    PrefsCleanUtil.getInstance().putBoolean("clean_first_done_notify_reccommed_click"+ CleanAppApplication.appVersionName,false);
                }

            }
        } else {
            // Because this is an else-if chain, the backup code gets its own event in place of a
            // vendor show event; every other code gets the Baidu or GDT show event.
            if ("clean_news_finish_allbackup".equals(detailBean.getAdsCode())) {
                Logger.i(Logger.TAG,"umCount","完成页-推荐位-广点通备选展示数clean_newsgdtad_beixuan_show");//广点通备选展示数
                UmengAgent.onEvent(context,"clean_newsgdtad_beixuan_show");
            } else if (adSelectBaidu) {
                UmengAdUtil.addBaiDuUmengShowEvent(context, detailBean.getAdsCode());
            } else {
                UmengAdUtil.addGDTUmengShowEvent(context, detailBean.getAdsCode());
            }

            // isEmpty runs before equalsIgnoreCase, so a null SourceType is skipped without an
            // exception. These extra events fire only for the backup code, and the match ignores
            // case, so "SJJS" counts the same as "sjjs".
            if (!TextUtil.isEmpty(SourceType)&&SourceType.equalsIgnoreCase("sjjs")&&"clean_news_finish_allbackup".equals(detailBean.getAdsCode())){
                UmengAgent.onEvent(context,"clean_jsfinish_beixuan_show");
            }else if (!TextUtil.isEmpty(SourceType)&&SourceType.equalsIgnoreCase("ljsm")&&"clean_news_finish_allbackup".equals(detailBean.getAdsCode())){
                UmengAgent.onEvent(context,"clean_ljfinish_beixuan_show");
            }

            // Per-source impression events: each branch fires a general event, then a first-show
            // event guarded only by a per-version flag (no date check, unlike the clicks), then an
            // unconditional server report with first argument 0.
            if ("clean_hot_recommend_gdtmedia_from_speed".equals(detailBean.getAdsCode())) {
                Logger.i(Logger.TAG,"acan4","CleanDoneStaticsUtil showRecommendAdStatic 手机加速友盟统计 ");
                UmengAgent.onEvent(context,"jsclean_finish_commendadshow");
                // Origin events fire only for memory or process cleaning combined with a float or
                // notify scanType; any other combination sends none of them, but the rest of the
                // branch still runs.
                if ("clean_content_memoryClean".equals(comeFromWhere)||"clean_content_processclean".equals(comeFromWhere)){
                    if ("clean_comefrom_float".equals(scanType)){
                        UmengAgent.onEvent(context,"clean_suspensionwindow_jscleanfinish_firstad_show");
                        HttpClientController.reportUserOperate("0",CleanFinishDoneNewsListActivity.class.getSimpleName(),"clean_done_recommend_ad_from_float_speed");//上报用户行为记录
                    }else if ("clean_comefrom_notify".equals(scanType)){
                        UmengAgent.onEvent(context,"clean_inform_jsclean_firstad_show");
                        HttpClientController.reportUserOperate("0",CleanFinishDoneNewsListActivity.class.getSimpleName(),"clean_done_recommend_ad_from_notify_speed");//上报用户行为记录
                    }
                }
                if (PrefsCleanUtil.getInstance().getBoolean("clean_first_done_speed_reccommed"+ CleanAppApplication.appVersionName,true)){
                    Logger.i(Logger.TAG,"umeng","新用户加速完成页推荐位广告点击");
                    PrefsCleanUtil.getInstance().putBoolean("clean_first_done_speed_reccommed"+ CleanAppApplication.appVersionName,false);
                    UmengAgent.onEvent(context,"new_jsfinish_featuredfirst_baiduad");
                    HttpClientController.reportUserOperate("0",CleanFinishDoneNewsListActivity.class.getSimpleName(),"first_clean_hot_recommend_ad_from_speed");
                }
                HttpClientController.reportUserOperate("0",CleanFinishDoneNewsListActivity.class.getSimpleName(),"clean_hot_recommend_ad_from_speed");

            } else if ("clean_hot_recommend_gdtmedia_from_wx".equals(detailBean.getAdsCode())) {
                UmengAgent.onEvent(context,"wxclean_finish_commendadshow");
                if (PrefsCleanUtil.getInstance().getBoolean("clean_first_done_wx_reccommed"+ CleanAppApplication.appVersionName,true)){
                    Logger.i(Logger.TAG,"umeng","新用户微信完成页推荐位广告展示");
                    PrefsCleanUtil.getInstance().putBoolean("clean_first_done_wx_reccommed"+ CleanAppApplication.appVersionName,false);
                    UmengAgent.onEvent(context,"new_wxfinish_featuredfirst_baiduad");
                    HttpClientController.reportUserOperate("0",CleanFinishDoneNewsListActivity.class.getSimpleName(),"first_wxclean_finish_commendadshow");
                }
                HttpClientController.reportUserOperate("0",CleanFinishDoneNewsListActivity.class.getSimpleName(),"wxclean_finish_commendadshow");

            } else if("clean_hot_recommend_gdtmedia_from_qq".equals(detailBean.getAdsCode())){
                UmengAgent.onEvent(context,"clean_qqfinish_commendadshow");
                if (PrefsCleanUtil.getInstance().getBoolean("clean_first_done_qq_reccommed"+ CleanAppApplication.appVersionName,true)){
                    Logger.i(Logger.TAG,"umeng","新用户微信完成页推荐位广告展示");
                    PrefsCleanUtil.getInstance().putBoolean("clean_first_done_qq_reccommed"+ CleanAppApplication.appVersionName,false);
                    UmengAgent.onEvent(context,"clean_new_qqfinish_featuredfirst_baiduad");
                    HttpClientController.reportUserOperate("0",CleanFinishDoneNewsListActivity.class.getSimpleName(),"first_qqclean_finish_commendadshow");
                }
                HttpClientController.reportUserOperate("0",CleanFinishDoneNewsListActivity.class.getSimpleName(),"qqclean_finish_commendadshow");
            }else if ("clean_hot_recommend_gdtmedia_from_clean".equals(detailBean.getAdsCode())) {
                UmengAgent.onEvent(context,"ljclean_finish_commendadshow");
                // Same float/notify split as the speed branch, but it applies only when
                // comeFromWhere is garbage cleaning.
                if ("clean_content_garbageClean".equals(comeFromWhere) && "clean_comefrom_float".equals(scanType)){
                    UmengAgent.onEvent(context,"clean_suspensionwindow_ljcleanfinish_firstad_show");
                    HttpClientController.reportUserOperate("0",CleanFinishDoneNewsListActivity.class.getSimpleName(),"clean_done_recommend_ad_from_float_garbage");//上报用户行为记录

                }else if ("clean_content_garbageClean".equals(comeFromWhere) && "clean_comefrom_notify".equals(scanType)){
                    UmengAgent.onEvent(context,"clean_inform_ljclean_firstad_show");
                    HttpClientController.reportUserOperate("0",CleanFinishDoneNewsListActivity.class.getSimpleName(),"clean_done_recommend_ad_from_notify_garbage");//上报用户行为记录

                }
                if (PrefsCleanUtil.getInstance().getBoolean("clean_first_done_clean_reccommed"+ CleanAppApplication.appVersionName,true)){
                    Logger.i(Logger.TAG,"umeng","新用户扫描完成页推荐位广告展示");
                    PrefsCleanUtil.getInstance().putBoolean("clean_first_done_clean_reccommed"+ CleanAppApplication.appVersionName,false);
                    UmengAgent.onEvent(context,"new_qlfinish_featuredfirst_baiduad");
                    HttpClientController.reportUserOperate("0",CleanFinishDoneNewsListActivity.class.getSimpleName(),"first_clean_hot_recommend_ad_from_clean");//上报用户行为记录
                }
                HttpClientController.reportUserOperate("0",CleanFinishDoneNewsListActivity.class.getSimpleName(),"clean_hot_recommend_ad_from_clean");//上报用户行为记录

            } else if ("clean_hot_recommend_gdtmedia_from_notify".equals(detailBean.getAdsCode())) {
                UmengAgent.onEvent(context,"clean_noticeboardclean_finish_commendadshow");
                // This flag is cleared after the new-user event is sent, whereas the other
                // branches clear their flag before sending; either way the event fires once per
                // version.
                if (PrefsCleanUtil.getInstance().getBoolean("clean_first_done_notify_reccommed"+ CleanAppApplication.appVersionName,true)){
                    Logger.i(Logger.TAG,"umeng","新用户通知栏清理完成页推荐位广告展示");
                    UmengAgent.onEvent(context,"clean_noticeboardclean_finish_newuser_commendadshow");
                    PrefsCleanUtil.getInstance().putBoolean("clean_first_done_notify_reccommed"+ CleanAppApplication.appVersionName,false);
                    HttpClientController.reportUserOperate("0",CleanFinishDoneNewsListActivity.class.getSimpleName(),"first_clean_done_recommend_ad_from_nofity");//上报用户行为记录
                }
                HttpClientController.reportUserOperate("0",CleanFinishDoneNewsListActivity.class.getSimpleName(),"clean_done_recommend_ad_from_nofity");//上报用户行为记录
            }
        }
    }

    /**
     * Adds the current day of year to the current year, so the value changes from day to day; for
     * example, day 45 with a year value Y gives Y + 45. Each Calendar.getInstance() call reads the
     * clock separately.
     */
    private static int getDateKey() {
        return Calendar.getInstance().get(Calendar.DAY_OF_YEAR) + Calendar.getInstance().get(Calendar.YEAR);
    }
}
