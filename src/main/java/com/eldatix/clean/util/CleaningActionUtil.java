/*
 * Static helpers that run around a cleaning flow. dealPageData records timestamps and counters,
 * pre-caches a clean-done ad chosen by content kind and logs analytics. dealCleanData performs the
 * cleaning work picked by an action string. dealDumpPageAction chooses and launches the result
 * screen from network state, a news-feed switch and per-content ad switches, then calls
 * selfFinish. All branching uses exact string equality on come-from, content and action values, so
 * unknown or null strings skip those branches. Shared state lives in PrefsCleanUtil preferences
 * and in static fields of FloatService, NotifyCleanService and CleanAppApplication.
 */
package com.eldatix.clean.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.eldatix.clean.activity.CleanAppApplication;
import com.eldatix.clean.activity.CleanNoNetCleanFinishActivity;
import com.eldatix.clean.activity.CleanScanResultListActivity;
import com.eldatix.clean.activity.CleaningGarbageActivity;
import com.eldatix.clean.adclosedcyclehelper.HurryFinishDoneActivity;
import com.eldatix.clean.adhelper.CleanAdManager;
import com.eldatix.clean.cleandone.CleanFinishDoneNewsListActivity;
import com.eldatix.clean.entity.FreeMomeryInfo;
import com.eldatix.clean.http.HttpClientController;
import com.eldatix.clean.push.UmengAgent;
import com.eldatix.clean.service.FloatService;
import com.eldatix.clean.service.NotifyCleanService;
import com.eldatix.clean.wxclean.WxEasyCleanTask;

import de.greenrobot.event.EventBus;

/**
 * Holds no instance state; every member is static and reads or writes global preferences and
 * static fields.
 */
public class CleaningActionUtil {

    /**
     * Prepares bookkeeping for a cleaning page. mComeFrom selects the counters and reports,
     * mContent selects the ad type and per-kind timestamps, and whichButtom only matters for
     * garbageClean and for wxClean coming from a notification.
     */
    public static void dealPageData(String mComeFrom, String mContent,long garbageSize,int whichButtom,boolean isAutoScan) {
        // Stores the current time under isHomeTime and clears isPressHomeKey on every call, before
        // any branching.
        PrefsCleanUtil.getInstance().putLong("isHomeTime", System.currentTimeMillis());
        PrefsCleanUtil.getInstance().putBoolean("isPressHomeKey", false);
        Logger.i(Logger.TAG, "net", "CleaningActionUtil dealPageData mComeFrom " + mComeFrom);
        Logger.i(Logger.TAG, "net", "CleaningActionUtil dealPageData mContent " + mContent);
        if ("clean_comefrom_float".equals(mComeFrom)) {
            // Adds this run's size to today's running total, e.g. a stored 1000 plus garbageSize
            // 500 becomes 1500. Only the float and notify sources add to it; main does not.
            PrefsCleanUtil.getInstance().putLong("clean_today_total_clean_garbage",PrefsCleanUtil.getInstance().getLong("clean_today_total_clean_garbage",0)+garbageSize);
        }else if ("clean_comefrom_main".equals(mComeFrom)) {
            // Requests the ranked app list only when the scan-app switch is on and
            // clean_lafinish_new_ad is off. That same flag makes dealDumpPageAction pick
            // HurryFinishDoneActivity for garbage cleaning.
            if (PrefsCleanUtil.getInstance().getBoolean("clean_finish_scan_app_switch", false)&&!PrefsCleanUtil.getInstance().getBoolean("clean_lafinish_new_ad",false)){
                HttpClientController.requestApkListByRank("CleanMaster_QLWC",4,1,1);
            }
        }
        // A separate if rather than else-if; since the source strings differ, at most one of the
        // float and notify branches adds to the daily total.
        if ("clean_comefrom_notify".equals(mComeFrom)) {
            PrefsCleanUtil.getInstance().putLong("clean_today_total_clean_garbage",PrefsCleanUtil.getInstance().getLong("clean_today_total_clean_garbage",0)+garbageSize);
            if ("clean_content_garbageClean".equals(mContent)) {
                UmengAgent.onEvent(CleanAppApplication.getInstance(), "click_noticeboardtrashclean");
                // The key carries the app version name, so the "first_" report fires once per
                // installed version. The memory branch below shares this key, so whichever
                // notification click comes first gets the first_ label.
                if (PrefsCleanUtil.getInstance().getBoolean("clean_first_click_clean_buttom" +CleanAppApplication.appVersionName , true)){
                    PrefsCleanUtil.getInstance().putBoolean("clean_first_click_clean_buttom" +CleanAppApplication.appVersionName , false);
                    HttpClientController.reportUserOperate("1",
                            CleanScanResultListActivity.class.getSimpleName(),
                            "first_notify_much_garbage_click");
                }else{
                    HttpClientController.reportUserOperate("1",
                            CleanScanResultListActivity.class.getSimpleName(),
                            "notify_much_garbage_click");
                }
            }
        }
        if ("clean_content_garbageClean".equals(mContent)) {
            CleanAppApplication.isUiVisible = true;
            // Garbage cleaning resets float modes above 3, while memory cleaning resets modes 1 to
            // 3. Mode 5 becomes 0 here, mode 2 is left alone here, and mode 0 is never changed.
            if (FloatService.currentMode > 3) {
                FloatService.currentMode = 0;
            }
            PrefsCleanUtil.getInstance().putLong("clean_last_cleaning_garbage", System.currentTimeMillis());
            Logger.i(Logger.TAG, "net", "--cleaning---垃圾类型页面请求广告---");
            // The ad type number depends on content: 3 garbage, 1 memory or process, 2 wxClean, 5
            // qqClean, 6 pic cache, 4 notifyClean.
            CleanAdManager.getInstance().cacheCleanDoneAd(3,null);
            // whichButtom 1 and 2 mark the two notification entry points; any other value logs no
            // event.
            switch (whichButtom) {
                case 1:
                    //通知入口进图行的动作
                    UmengAgent.onEvent(CleanAppApplication.getInstance(), "clean_news_ljclean_1hours_inform_click");
                    break;
                case 2:
                    UmengAgent.onEvent(CleanAppApplication.getInstance(), "clean_news_ljclean_24hours_inform_click");
                    break;
            }
        } else if ("clean_content_memoryClean".equals(mContent) || "clean_content_processclean".equals(mContent)) {
            // Clears only modes 1 to 3, the counterpart of the garbage branch's check for modes
            // above 3.
            if (FloatService.currentMode > 0 && FloatService.currentMode <= 3) {
                FloatService.currentMode = 0;
            }
            PrefsCleanUtil.getInstance().putLong("clean_memory_clean_last", System.currentTimeMillis());
            // Runs after the memory-clean timestamp is saved; getMemoryPer is called only at the
            // end, after the analytics reports.
            AppUtil.memoryReduce();
            Logger.i(Logger.TAG, "net", "--cleaning---内存类型页面请求广告---");
            CleanAdManager.getInstance().cacheCleanDoneAd(1,null);
            // With the speed-app switch on, memory cleaning and notifyClean both fetch a URL from
            // the network.
            if (PrefsCleanUtil.getInstance().getBoolean("clean_finish_speed_app_switch", false)){
                HttpClientController.getUrlFromNet();
            }
            if ("clean_comefrom_notify".equals(mComeFrom)) {
                UmengAgent.onEvent(CleanAppApplication.getInstance(), "clean_jsclean_inform_click");
                UmengAgent.onEvent(CleanAppApplication.getInstance(), "clean_notificationpush_memoryacceleration_receivedclick");
                // Uses the same version-suffixed first-click key as the garbage branch, so only
                // one of the two notification kinds is ever reported as first per version.
                if (PrefsCleanUtil.getInstance().getBoolean("clean_first_click_clean_buttom" +CleanAppApplication.appVersionName , true)){
                    PrefsCleanUtil.getInstance().putBoolean("clean_first_click_clean_buttom" +CleanAppApplication.appVersionName , false);
                    HttpClientController.reportUserOperate("1",
                            CleaningGarbageActivity.class.getSimpleName(),
                            "first_notify_much_memory_click");
                }else{
                    HttpClientController.reportUserOperate("1",
                            CleaningGarbageActivity.class.getSimpleName(),
                            "notify_much_memory_click");
                }
            }
            AppUtil.getMemoryPer();
        } else if ("clean_content_wxClean".equals(mContent)) {
            Logger.i(Logger.TAG, "net", "--cleaning---微信类型页面请求广告---");
            CleanAdManager.getInstance().cacheCleanDoneAd(2,null);
            // Only notification entries are counted here, and only whichButtom 1 sends an event.
            if ("clean_comefrom_notify".equals(mComeFrom)) {
                //1.增加通知入口点击情况监测
                switch (whichButtom) {
                    case 1:
                        UmengAgent.onEvent(CleanAppApplication.getInstance(), "clean_popup_suspension_notice_wxclean_click");
                        break;
                }

            }
        } else if ("clean_content_qqClean".equals(mContent)) {
            Logger.i(Logger.TAG, "net", "--cleaning---QQ类型页面请求广告---");
            CleanAdManager.getInstance().cacheCleanDoneAd(5,null);

        } else if ("clean_content_pic_cache".equals(mContent)) {
            Logger.i(Logger.TAG, "net", "--cleaning---图片专清类型页面请求广告---");
            CleanAdManager.getInstance().cacheCleanDoneAd(6,null);
        } else if ("clean_content_notifyClean".equals(mContent)) {
            //通知栏清理广告请求
            CleanAdManager.getInstance().cacheCleanDoneAd(4,null);
            // Mirrors the memory branch: the speed-app switch also gates this request for
            // notifyClean.
            if (PrefsCleanUtil.getInstance().getBoolean("clean_finish_speed_app_switch", false)){
                HttpClientController.getUrlFromNet();
            }
        }

    }

    /**
     * Runs the work for one action. scanAndClean and startCleanMemory build a fresh QueryFileUtil
     * on the application context and call it directly on the calling thread. notifyWxClean hands
     * its work to ThreadTaskUtil. Unknown actions do nothing.
     */
    public static void dealCleanData(String mComeFrom, String mAction) {
        if ("scanAndClean".equals(mAction)) {
            Logger.i(Logger.TAG, Logger.ZYTAG, "CleaningGarbageActivity---doInBackGround --scanAndClean-- ");
            QueryFileUtil query = new QueryFileUtil(CleanAppApplication.getInstance());
            query.getAllGarbageAndClean();
            // Fires the new-user event only when today's day value from TimeUtil.getTimeByDay
            // equals the stored first-click day. Clearing the version-suffixed flag on the next
            // line limits it to once per version.
            if (PrefsCleanUtil.getInstance().getInt("clean_newuser_first_day_click") == TimeUtil.getTimeByDay()&& PrefsCleanUtil.getInstance().getBoolean("clean_newuser_notice_clean_click" +CleanAppApplication.appVersionName,true)) {
                PrefsCleanUtil.getInstance().putBoolean("clean_newuser_notice_clean_click" +CleanAppApplication.appVersionName,false);
                UmengAgent.onEvent(CleanAppApplication.getInstance(), "clean_newuser_notice_clean_click");
            }
            // Records the day of the last garbage-clean click on every scanAndClean, whether or
            // not the event fired.
            PrefsCleanUtil.getInstance().putInt("clean_last_click_clean_garbage", TimeUtil.getTimeByDay());
        } else if ("startCleanMemory".equals(mAction)) {
            // The source maps to a tag: notify gives notify_memory_clean, float gives
            // float_memory_clean, main gives main_onekey_clean. Any other source does no memory
            // cleaning.
            if ("clean_comefrom_notify".equals(mComeFrom)) {
                QueryFileUtil query = new QueryFileUtil(CleanAppApplication.getInstance());
                query.getMemorySizeAndClean("notify_memory_clean");
            } else if ("clean_comefrom_float".equals(mComeFrom)) {
                QueryFileUtil query = new QueryFileUtil(CleanAppApplication.getInstance());
                query.getMemorySizeAndClean("float_memory_clean");
            }else if ("clean_comefrom_main".equals(mComeFrom)) {
                QueryFileUtil query = new QueryFileUtil(CleanAppApplication.getInstance());
                query.getMemorySizeAndClean("main_onekey_clean");
            }

        } else if ("notifyWxClean".equals(mAction)) {
            UmengAgent.onEvent(CleanAppApplication.getInstance(), "clean_notice_wxclean_click");
            // The first argument is only a label for the task; the wxClean work runs inside the
            // Runnable.
            ThreadTaskUtil.executeNormalTask("-CleaningGarbageActivity-onFinish-261--", new Runnable() {
                @Override
                public void run() {
                    WxEasyCleanTask easyCleanTask = new WxEasyCleanTask();
                    easyCleanTask.getEasyCleanBackGround(true);
                }
            });
        } else if ("notifyManagerClean".equals(mAction)) {
            // The static item list and counter are reset before sendNotifyManager runs, so
            // anything it reads from these fields sees them empty.
            NotifyCleanService.notifyItems.clear();
            NotifyCleanService.notifyCount = 0;
            NotifyPushDataUtil.sendNotifyManager(CleanAppApplication.getInstance());
        }


    }


    /**
     * Passes flag 0, so the intent carries no launch flags. Android requires
     * FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity Context, so such callers
     * must use the seven-argument form.
     */
    public static void dealDumpPageAction(Context mContext, String mContent, String mComeFrom,long garbageSize,String cleanToCleanDoneData,boolean isAutoScan) {
        dealDumpPageAction(mContext,mContent,mComeFrom,garbageSize,cleanToCleanDoneData,isAutoScan,0);
    }

    /**
     * Has three outcomes. With no network it opens CleanNoNetCleanFinishActivity. With network and
     * the news switch on, it opens HurryFinishDoneActivity or CleanFinishDoneNewsListActivity,
     * chosen by a per-content ad switch. With network and the switch off, it opens
     * CleanNoNetCleanFinishActivity again. Each path calls startActivity and then selfFinish.
     */
    public static void dealDumpPageAction(Context mContext, String mContent, String mComeFrom,long garbageSize,String cleanToCleanDoneData,boolean isAutoScan,int flag) {
        if (!NetworkUtil.hasNetWork()) {
            Logger.i(Logger.TAG, "cleaning", "CleaningGarbageActivity doHandlerMsg nonet web ");
            if ("clean_content_garbageClean".equals(mContent)) {
                // Same once-per-version, new-user-day rule as in dealCleanData, under a separate
                // no-network key for garbage.
                if (PrefsCleanUtil.getInstance().getInt("clean_newuser_first_day_click") == TimeUtil.getTimeByDay()
                        && PrefsCleanUtil.getInstance().getBoolean("clean_first_done_clean_no_net" +CleanAppApplication.appVersionName,true)) {
                    PrefsCleanUtil.getInstance().putBoolean("clean_first_done_clean_no_net" +CleanAppApplication.appVersionName,false);
                    UmengAgent.onEvent(mContext, "clean_news_ljclean_firstclean_nonet");
                }

                UmengAgent.onEvent(mContext, "clean_ljclean_nonetwork_show");
                HttpClientController.reportUserOperate("0", CleaningGarbageActivity.class.getSimpleName(),"clean_ljclean_nonetwork_show");
            } else if ("clean_content_memoryClean".equals(mContent) || "clean_content_processclean".equals(mContent)) {
                // The memory and process counterpart uses its own flag key, so the garbage and
                // speed first-clean events are tracked independently.
                if (PrefsCleanUtil.getInstance().getInt("clean_newuser_first_day_click") == TimeUtil.getTimeByDay()
                        && PrefsCleanUtil.getInstance().getBoolean("clean_first_done_speed_no_net" +CleanAppApplication.appVersionName,true)) {
                    PrefsCleanUtil.getInstance().putBoolean("clean_first_done_speed_no_net" +CleanAppApplication.appVersionName,false);
                    UmengAgent.onEvent(mContext, "clean_news_jsclean_firstclean_nonet");
                }
                UmengAgent.onEvent(mContext, "clean_jsclean_nonetwork_show");
                HttpClientController.reportUserOperate("0", CleaningGarbageActivity.class.getSimpleName(),"clean_jsclean_nonetwork_show");
            } else if ("clean_content_wxClean".equals(mContent)) {
                UmengAgent.onEvent(mContext, "clean_wxclean_nonetwork_click");
            } else if ("clean_content_pic_cache".equals(mContent)) {
                UmengAgent.onEvent(mContext, "clean_picclean_nonetwork_click");
            }
            // The no-network screen gets come-from, content and size, but never the
            // clean_wx_to_cleandone_data extra.
            Intent intent = new Intent(mContext, CleanNoNetCleanFinishActivity.class);
            intent.putExtra("clean_comefrom", mComeFrom);
            intent.putExtra("clean_content", mContent);
            intent.putExtra("garbageSize",garbageSize);
            // setFlags replaces any flags on the intent with the given value, so 0 leaves it with
            // none.
            intent.setFlags(flag);
            mContext.startActivity(intent);
            // Runs after startActivity, so the size event is posted once the finish screen has
            // been requested.
            selfFinish(mContent,garbageSize);
        } else {
            if (PrefsCleanUtil.getInstance().getBoolean(Constants.CLEAN_FINISHDONE_NEWS_SWITCH, false)) {
                Logger.i(Logger.TAG, "cleaning", "---CleaningGarbageActivity--to CleanFinishDoneNewsListActivity-- -");
                Logger.i(Logger.TAG, "cleaning", "---CleaningGarbageActivity--mComeFrom---" + mComeFrom);
                // Timing reports apply only to one-key garbage cleaning started from main. Every
                // other combination goes to the else branch.
                if ("clean_comefrom_main".equals(mComeFrom)
                        && "clean_content_garbageClean".equals(mContent)) { // 主页面一键快速清理

                    // Reports milliseconds since the main fast-clean click. A click stored at
                    // 10,000 with a current time of 13,500 reports 3,500. The guard skips the
                    // report when no positive click time is stored.
                    if (PrefsCleanUtil.getInstance().getLong(
                            "clean_click_main_fastclean_time") > 0) {
                        HttpClientController.reportUserTimeOperate(System
                                .currentTimeMillis()
                                - PrefsCleanUtil.getInstance().getLong(
                                "clean_click_main_fastclean_time"),
                                CleaningGarbageActivity.class.getSimpleName(),
                                "clean_garbage_time");
                    }
                    if (PrefsCleanUtil.getInstance().getLong(
                            "clean_click_main_fastclean_time") > 0) {
                        // Adds the stored scan duration to the same elapsed time. With a scan time
                        // of 2,000, the example above reports 5,500 as the total time.
                        HttpClientController.reportUserTimeOperate(
                                System.currentTimeMillis()
                                        - PrefsCleanUtil.getInstance().getLong(
                                        "clean_click_main_fastclean_time")
                                        + PrefsCleanUtil.getInstance().getLong(
                                        "clean_click_scan_garbage_time"),
                                CleaningGarbageActivity.class.getSimpleName(),
                                "clean_garbage_all_time");
                    }
                } else {
                    // Covers memory or process cleaning from any source. Garbage cleaning from a
                    // source other than main reports no timing.
                    if ("clean_content_memoryClean".equals(mContent)||"clean_content_processclean".equals(mContent)) {
                        if (PrefsCleanUtil.getInstance().getLong(
                                "clean_click_speed_btn_time") > 0) {
                            HttpClientController
                                    .reportUserTimeOperate(
                                            System.currentTimeMillis()
                                                    - PrefsCleanUtil
                                                    .getInstance()
                                                    .getLong(
                                                            "clean_click_speed_btn_time"),
                                            CleaningGarbageActivity.class
                                                    .getSimpleName(),
                                            "speed_garbage_time");
                        }
                    }
                }
                if ("clean_content_garbageClean".equals(mContent)) {
                    UmengAgent.onEvent(mContext, "clean_ljclean_finish_show");
                } else if ("clean_content_memoryClean".equals(mContent)||"clean_content_processclean".equals(mContent)) {
                    UmengAgent.onEvent(mContext, "clean_jsclean_finish_show");
                } else if ("clean_content_notifyClean".equals(mContent)) {
                    UmengAgent.onEvent(mContext, "clean_noticeboardclean_finish_show");
                } else if ("clean_content_wxClean".equals(mContent)) {
                    UmengAgent.onEvent(mContext, "clean_wxclean_finish_show");
                } else if ("clean_content_qqClean".equals(mContent)) {
                    UmengAgent.onEvent(CleanAppApplication.getInstance(), "clean_qqclean_finish_show");
                    if ("clean_comefrom_float".equals(mComeFrom)) {
                        UmengAgent.onEvent(CleanAppApplication.getInstance(), "clean_suspensionwindow_qqcleanfinish_show");

                    }

                } else if ("clean_content_pic_cache".equals(mContent)) {
                    UmengAgent.onEvent(CleanAppApplication.getInstance(), "clean_pictureclean_finish_show");
                }
                // Counted in addition to the per-content finish event.
                if (isAutoScan) {
                    UmengAgent.onEvent(CleanAppApplication.getInstance(), "clean_ljclean_autoscan_finish");
                }
                //完成页面
                Intent intent;
                Logger.i(Logger.TAG, "acan", "CleaningActionUtil dealDumpPageAction 跳转页面 mContent  " + mContent);
                // Each content kind checks its own new-ad switch. Anything unmatched, including
                // garbageClean, an unknown string or null, falls through to the final else and its
                // clean_lafinish_new_ad switch.
                if ("clean_content_memoryClean".equals(mContent)||"clean_content_processclean".equals(mContent)) {
                    //内存清理完成页面
                    if (PrefsCleanUtil.getInstance().getBoolean("clean_jsfinish_new_ad",false)){
                        intent = new Intent(mContext, HurryFinishDoneActivity.class);
                    }else{
                        intent = new Intent(mContext, CleanFinishDoneNewsListActivity.class);
                    }
                } else if ("clean_content_pic_cache".equals(mContent)) {
                    if (PrefsCleanUtil.getInstance().getBoolean("clean_tpfinish_new_ad",false)){
                        intent = new Intent(mContext, HurryFinishDoneActivity.class);
                    }else{
                        intent = new Intent(mContext, CleanFinishDoneNewsListActivity.class);
                    }
                } else if ("clean_content_notifyClean".equals(mContent)) {
                    if (PrefsCleanUtil.getInstance().getBoolean("clean_tzfinish_new_ad",false)){
                        intent = new Intent(mContext, HurryFinishDoneActivity.class);
                    }else{
                        intent = new Intent(mContext, CleanFinishDoneNewsListActivity.class);
                    }
                } else if ("clean_content_wxClean".equals(mContent)) {
                    if (PrefsCleanUtil.getInstance().getBoolean("clean_wxfinish_new_ad",false)){
                        intent = new Intent(mContext, HurryFinishDoneActivity.class);
                    }else{
                        intent = new Intent(mContext, CleanFinishDoneNewsListActivity.class);
                    }
                } else if ("clean_content_qqClean".equals(mContent)) {
                    if (PrefsCleanUtil.getInstance().getBoolean("clean_QQfinish_new_ad",false)){
                        intent = new Intent(mContext, HurryFinishDoneActivity.class);
                    }else{
                        intent = new Intent(mContext, CleanFinishDoneNewsListActivity.class);
                    }
                } else {
                    //垃圾清理完成
                    if (PrefsCleanUtil.getInstance().getBoolean("clean_lafinish_new_ad",false)){
                        intent = new Intent(mContext, HurryFinishDoneActivity.class);
                    }else{
                        intent = new Intent(mContext, CleanFinishDoneNewsListActivity.class);
                    }
                }
                // Both finish activities receive the same extras. The receiver picks what it needs
                // from clean_content.
                intent.putExtra("clean_comefrom", mComeFrom);
                intent.putExtra("clean_content", mContent);
                intent.putExtra("garbageSize",garbageSize);
                // Forwarded only when longer than two characters, so a two-character value such as
                // "{}" is dropped.
                if (!TextUtils.isEmpty(cleanToCleanDoneData)&&cleanToCleanDoneData.length()>2){
                    intent.putExtra("clean_wx_to_cleandone_data",cleanToCleanDoneData);
                }
                // As on the no-network path, the given flag replaces all launch flags.
                intent.setFlags(flag);
                mContext.startActivity(intent);
                selfFinish(mContent,garbageSize);
            } else {
                // Network is available but the news-feed switch is off, so the plain finish screen
                // is used. Only garbage and memory or process send a close event.
                Logger.i(Logger.TAG, "cleaning", "---CleaningGarbageActivity--有网 清理大师清理完成信息流开关关闭-- -");
                if ("clean_content_garbageClean".equals(mContent)) {
                    UmengAgent.onEvent(mContext, "clean_ljclean_finish_close");
                } else if ("clean_content_memoryClean".equals(mContent) || "clean_content_processclean".equals(mContent)) {
                    UmengAgent.onEvent(mContext, "clean_jsclean_finish_close");
                }
                // Same extras as the no-network path in a different order; the extra order has no
                // effect on the intent.
                Intent intent = new Intent(mContext, CleanNoNetCleanFinishActivity.class);
                intent.putExtra("clean_comefrom", mComeFrom);
                intent.putExtra("garbageSize", garbageSize);
                intent.putExtra("clean_content", mContent);
                intent.setFlags(flag);
                mContext.startActivity(intent);
                selfFinish(mContent,garbageSize);
            }
        }
    }

    /**
     * Only garbageClean posts anything: the size is formatted through AppUtil.formetFileSize with
     * false, wrapped in a FreeMomeryInfo and posted on the default EventBus. Other content kinds,
     * and null, post nothing.
     */
    public static void selfFinish(String mContent,long garbageSize){
        if ("clean_content_garbageClean".equals(mContent)) {
            FreeMomeryInfo momeryInfo = new FreeMomeryInfo();
            momeryInfo.setGarbageSize(AppUtil. formetFileSize(garbageSize,false));
            EventBus.getDefault().post(momeryInfo);

        }
    }

}
