/*
 * Records ad analytics events through UmengAgent for the GDT and BaiDu method groups, and turns
 * push-message JSON into an UmengPushInfo. Each static recorder first sends an overall total event
 * for its stage (request, failure, success, show or click). It then compares srcCode against fixed
 * placement codes in an if/else chain and sends at most one placement-specific event. Unknown,
 * null or notify codes add nothing beyond the total. Success recorders also send counted events
 * that carry the ad count, ad id and placement code. The recorders keep no shared state, so they
 * can be called in any order, while parseUmengJson is an instance method and needs an instance of
 * the class.
 */
package com.eldatix.clean.push;

import android.content.Context;

import com.eldatix.clean.activity.CleanAppApplication;
import com.eldatix.clean.entity.UmengPushInfo;
import com.eldatix.clean.util.Logger;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Umeng广告数据统计
 */

public class UmengAdUtil {

    /**
     * 统计广点通广告请求次数
     */
    public static void addGDTUmengRequestEvent(Context context, String srcCode) {
        // The UmengAgent.cleanGdtAdRequestNumber field is both printed here and passed as the
        // event id on the next line, so the log shows exactly the id being counted.
        Logger.i(Logger.TAG, "umCount", "清理大师-广点通广告请求总次数 :" + UmengAgent.cleanGdtAdRequestNumber);
        UmengAgent.onEvent(context, UmengAgent.cleanGdtAdRequestNumber);
        // Each comparison puts the literal on the left, so a null srcCode fails every test without
        // throwing and only the total above is recorded. The chain stops at the first match, so
        // one call sends at most two events.
        if ("clean_hot_recommend_gdtmedia_from_clean".equals(srcCode)) {
            //请求GDT
            Logger.i(Logger.TAG, "umCount", "清理完成页-推荐位-GDT广告请求数 :clean_ljclean_featuredfirstgdtad_request");
            // The clean-page recommendation slot uses the lj prefix. The speed and WeChat slots
            // below use js and wx for the same event shape.
            UmengAgent.onEvent(context, "clean_ljclean_featuredfirstgdtad_request");

        } else if ("clean_hot_recommend_gdtmedia_from_speed".equals(srcCode)) {
            //请求GDT
            Logger.i(Logger.TAG, "umCount", "加速完成页-推荐位-GDT广告请求数 :clean_jsclean_featuredfirstgdtad_request");
            // Every event id is a fixed literal, so supporting a new placement means adding an
            // else-if here and in each sibling recorder that should count it.
            UmengAgent.onEvent(context, "clean_jsclean_featuredfirstgdtad_request");
        } else if ("clean_hot_recommend_gdtmedia_from_wx".equals(srcCode)) {
            //请求GDT
            Logger.i(Logger.TAG, "umCount", "微信完成页-推荐位-GDT广告请求数 :clean_wxclean_featuredfirstgdtad_request");
            UmengAgent.onEvent(context, "clean_wxclean_featuredfirstgdtad_request");
        } else if ("clean_hot_recommend_gdtmedia_from_notify".equals(srcCode)) {
            //通知来源不统计

        } else if ("clean_news_finish_allbackup".equals(srcCode)) {
            //请求GDT
            Logger.i(Logger.TAG, "umCount", "完成页-信息流-广点通广告请求数 :clean_ljclean_newsgdtad_request");
            // The GDT feed has one code, clean_news_finish_allbackup, and one event id. Unlike the
            // BaiDu methods, there are no separate speed or WeChat feed branches here.
            UmengAgent.onEvent(context, "clean_ljclean_newsgdtad_request");
        }
    }

    /**
     * 统计广点通广告回调失败次数
     */
    public static void addGDTUmengFailEvent(Context context, String srcCode) {
        // Follows the same path as addGDTUmengRequestEvent: one failure total from an UmengAgent
        // field, then at most one placement event. The notify code is matched only so that it
        // records nothing.
        Logger.i(Logger.TAG, "umCount", "清理大师-广点通广告请求回调总失败次数 :" + UmengAgent.cleanGdtAdRequestFailNumber);
        UmengAgent.onEvent(context, UmengAgent.cleanGdtAdRequestFailNumber);

        // Failure placement ids end in _callbackfailure. Apart from the suffix they match the
        // request ids, so request and failure counts per slot share a prefix.
        if ("clean_hot_recommend_gdtmedia_from_clean".equals(srcCode)) {
            //清理页 GDT广告回调失败次数
            Logger.i(Logger.TAG, "umCount", "清理完成页-推荐位-广点通广告回调失败数 :clean_ljclean_featuredfirstgdtad_callbackfailure");
            UmengAgent.onEvent(context, "clean_ljclean_featuredfirstgdtad_callbackfailure");

        } else if ("clean_hot_recommend_gdtmedia_from_speed".equals(srcCode)) {
            //加速页 GDT广告回调失败次数
            Logger.i(Logger.TAG, "umCount", "加速完成页-推荐位-广点通广告回调失败数 :clean_jsclean_featuredfirstgdtad_callbackfailure");
            UmengAgent.onEvent(context, "clean_jsclean_featuredfirstgdtad_callbackfailure");
        } else if ("clean_hot_recommend_gdtmedia_from_wx".equals(srcCode)) {
            //微信页 GDT广告回调失败次数
            Logger.i(Logger.TAG, "umCount", "微信完成页-信息流-广点通广告回调失败数 :clean_wxclean_featuredfirstgdtad_callbackfailure");
            UmengAgent.onEvent(context, "clean_wxclean_featuredfirstgdtad_callbackfailure");
        }else if ("clean_hot_recommend_gdtmedia_from_notify".equals(srcCode)) {
            //通知来源不统计

        } else if ("clean_news_finish_allbackup".equals(srcCode)) {
            // The feed failure is reported under the lj-prefixed id, the same family as the feed
            // request event.
            Logger.i(Logger.TAG, "umCount", "完成页-信息流-广点通广告回调失败数 :clean_ljclean_newsgdtad_callbackfailure");
            UmengAgent.onEvent(context, "clean_ljclean_newsgdtad_callbackfailure");
        }
    }

    /**
     * 统计广点通广告回调成功次数
     */
    public static void addGDTUmengSuccessEvent(Context context, String srcCode, String adId, int adCount) {
        // A success sends up to four events in this order: the success total, a counted event for
        // all placements, then for a known placement a success event and a placement-level counted
        // event.
        Logger.i(Logger.TAG, "umCount", "清理大师-广点通广告请求回调成功次数 :" + UmengAgent.cleanGdtAdRequestSuccessNumber);
        UmengAgent.onEvent(context, UmengAgent.cleanGdtAdRequestSuccessNumber);

        // All attribute values are strings. adCount + "" turns 3 into "3", and a null adId or
        // srcCode becomes the text "null" instead of throwing.
        HashMap<String, String> map = new HashMap<>();
        map.put("count", adCount + "");
        map.put("placeappid", adId + "");
        map.put("placecode", srcCode + "");
        // The all-placement counted event uses the UmengAgent.cleanGdtAdRequestStrip field as its
        // id and carries the three keys count, placeappid and placecode.
        UmengAgent.onEventCount(context, UmengAgent.cleanGdtAdRequestStrip, map);
        // The map is cleared only after onEventCount returns. Each branch below builds its own
        // map1 instead of reusing this one.
        map.clear();

        // Only the three recommendation codes and the feed code get placement-level success data.
        // Any other srcCode still reaches the total and the all-placement counted event above.
        if ("clean_hot_recommend_gdtmedia_from_clean".equals(srcCode)) {
            Logger.i(Logger.TAG, "umCount", "清理完成页-推荐位-广点通广告回调成功数 :clean_ljclean_featuredfirstgdtad_callbacksucces");
            UmengAgent.onEvent(context, "clean_ljclean_featuredfirstgdtad_callbacksucces");

            // The placement-level map repeats the same three attributes. For example, adCount 3 on
            // the clean slot sends "3" under both cleanGdtAdRequestStrip and
            // clean_ljclean_featuredfirstgdtad_request_strip.
            HashMap<String, String> map1 = new HashMap<>();
            map1.put("count", adCount + "");
            map1.put("placeappid", adId + "");
            map1.put("placecode", srcCode + "");
            // The placement counted id ends in _request_strip, while the plain success event just
            // above ends in _callbacksucces.
            UmengAgent.onEventCount(context, "clean_ljclean_featuredfirstgdtad_request_strip", map1);
            map1.clear();
        } else if ("clean_hot_recommend_gdtmedia_from_speed".equals(srcCode)) {
            Logger.i(Logger.TAG, "umCount", "加速完成页-推荐位-广点通广告回调成功数 :clean_jsclean_featuredfirstgdtad_callbacksucces");
            UmengAgent.onEvent(context, "clean_jsclean_featuredfirstgdtad_callbacksucces");

            HashMap<String, String> map1 = new HashMap<>();
            map1.put("count", adCount + "");
            map1.put("placeappid", adId + "");
            map1.put("placecode", srcCode + "");
            // Same as the clean branch, but with js-prefixed ids for the speed page.
            UmengAgent.onEventCount(context, "clean_jsclean_featuredfirstgdtad_request_strip", map1);
            map1.clear();
        } else if ("clean_hot_recommend_gdtmedia_from_wx".equals(srcCode)) {
            Logger.i(Logger.TAG, "umCount", "微信完成页-推荐位-广点通广告回调成功数 :clean_wxclean_featuredfirstgdtad_callbacksucces");
            UmengAgent.onEvent(context, "clean_wxclean_featuredfirstgdtad_callbacksucces");

            HashMap<String, String> map1 = new HashMap<>();
            map1.put("count", adCount + "");
            map1.put("placeappid", adId + "");
            map1.put("placecode", srcCode + "");
            // Same pattern for the WeChat page, with wx-prefixed ids.
            UmengAgent.onEventCount(context, "clean_wxclean_featuredfirstgdtad_request_strip", map1);
            map1.clear();
        } else if ("clean_hot_recommend_gdtmedia_from_notify".equals(srcCode)) {
            //通知来源不统计

        } else if ("clean_news_finish_allbackup".equals(srcCode)) {
            // The feed branch records a success and the ad count like the recommendation branches,
            // under clean_ljclean_newsgdtad ids.
            Logger.i(Logger.TAG, "umCount", "完成页-信息流-广点通广告回调成功数 :clean_ljclean_newsgdtad_callbacksucces");
            UmengAgent.onEvent(context, "clean_ljclean_newsgdtad_callbacksucces");
            HashMap<String, String> map1 = new HashMap<>();
            map1.put("count", adCount + "");
            map1.put("placeappid", adId + "");
            map1.put("placecode", srcCode + "");
            // The placecode attribute here is always "clean_news_finish_allbackup", because that
            // is the only code this branch accepts.
            UmengAgent.onEventCount(context, "clean_ljclean_newsgdtad_request_strip", map1);
            map1.clear();
        }
    }

    /**
     * 统计广点通广告 展示次数
     */
    public static void addGDTUmengShowEvent(Context context, String srcCode) {
        // Show and click totals are literal ids rather than UmengAgent fields. Each call adds one
        // event no matter how many ads are on screen, so counts rise by one per call.
        Logger.i(Logger.TAG, "umCount", "清理大师-广点通广告展示条数 :clean_gdtad_show_strip");
        UmengAgent.onEvent(context, "clean_gdtad_show_strip");
        // The placement show ids end in _show_strip and use the same lj/js/wx prefixes as the
        // request ids.
        if ("clean_hot_recommend_gdtmedia_from_clean".equals(srcCode)) {
            Logger.i(Logger.TAG, "umCount", "清理完成页-推荐位-广点通广告展示条数 :clean_ljclean_featuredfirstgdtad_show_strip");
            UmengAgent.onEvent(context, "clean_ljclean_featuredfirstgdtad_show_strip");

        } else if ("clean_hot_recommend_gdtmedia_from_speed".equals(srcCode)) {
            Logger.i(Logger.TAG, "umCount", "加速完成页-推荐位-广点通广告展示条数 :clean_jsclean_featuredfirstgdtad_show_strip");
            UmengAgent.onEvent(context, "clean_jsclean_featuredfirstgdtad_show_strip");
        } else if ("clean_hot_recommend_gdtmedia_from_wx".equals(srcCode)) {
            Logger.i(Logger.TAG, "umCount", "微信完成页-推荐位-广点通广告展示条数 :clean_wxclean_featuredfirstgdtad_show_strip");
            UmengAgent.onEvent(context, "clean_wxclean_featuredfirstgdtad_show_strip");
        } else if ("clean_hot_recommend_gdtmedia_from_notify".equals(srcCode)) {
            //通知来源不统计

        } else if ("clean_news_finish_allbackup".equals(srcCode)) {
            Logger.i(Logger.TAG, "umCount", "完成页-信息流-广点通广告展示条数 :clean_ljclean_newsgdtad_show_strip");
            UmengAgent.onEvent(context, "clean_ljclean_newsgdtad_show_strip");
        }
    }

    /**
     * 统计广点通广告 点击次数
     */
    public static void addGDTUmengClickEvent(Context context, String srcCode) {
        // Same structure as addGDTUmengShowEvent. clean_gdtad_click_strip counts every click, then
        // one placement id if srcCode matches.
        Logger.i(Logger.TAG, "umCount", "清理大师-广点通广告点击条数 :clean_gdtad_click_strip");
        UmengAgent.onEvent(context, "clean_gdtad_click_strip");
        // Click placement ids end in _click_strip. Together with the show ids they give per-slot
        // show and click pairs.
        if ("clean_hot_recommend_gdtmedia_from_clean".equals(srcCode)) {
            Logger.i(Logger.TAG, "umCount", "清理完成页-推荐位-广点通广告点击条数 :clean_ljclean_featuredfirstgdtad_click_strip");
            UmengAgent.onEvent(context, "clean_ljclean_featuredfirstgdtad_click_strip");

        } else if ("clean_hot_recommend_gdtmedia_from_speed".equals(srcCode)) {
            Logger.i(Logger.TAG, "umCount", "加速完成页-推荐位-广点通广告点击条数 :clean_jsclean_featuredfirstgdtad_click_strip");
            UmengAgent.onEvent(context, "clean_jsclean_featuredfirstgdtad_click_strip");
        } else if ("clean_hot_recommend_gdtmedia_from_wx".equals(srcCode)) {
            Logger.i(Logger.TAG, "umCount", "微信完成页-推荐位-广点通广告点击条数 :clean_wxclean_featuredfirstgdtad_click_strip");
            UmengAgent.onEvent(context, "clean_wxclean_featuredfirstgdtad_click_strip");
        } else if ("clean_hot_recommend_gdtmedia_from_notify".equals(srcCode)) {
            //通知来源不统计

        } else if ("clean_news_finish_allbackup".equals(srcCode)) {
            Logger.i(Logger.TAG, "umCount", "完成页-信息流-广点通广告点击条数 :clean_ljclean_newsgdtad_click_strip");
            UmengAgent.onEvent(context, "clean_ljclean_newsgdtad_click_strip");
        }
    }

    /**
     * BaiDu广告回调失败次数
     */
    public static void addBaiDuUmengFailEvent(Context context, String srcCode) {
        // The BaiDu failure total is a literal id, whereas the GDT totals come from UmengAgent
        // fields.
        Logger.i(Logger.TAG, "umCount", "清理大师-百度广告请求回调总失败次数 :baiduad_requestfail_number");
        // This total is sent with CleanAppApplication.getInstance() rather than the context
        // argument. The placement events below still use context.
        UmengAgent.onEvent(CleanAppApplication.getInstance(), "baiduad_requestfail_number");

        // BaiDu recommendation slots are matched with the same gdtmedia codes as the GDT
        // recorders, so one srcCode names the slot for both networks. BaiDu feed slots use
        // separate baidu_for_* codes.
        if ("clean_hot_recommend_gdtmedia_from_clean".equals(srcCode)) {
            Logger.i(Logger.TAG, "umCount", "清理完成页-推荐位-百度广告回调失败数 :clean_ljclean_finish_featuredfirstbdad_callbackfailure");
            // The clean and speed recommendation ids contain a _finish_ segment, while the WeChat
            // id below does not, so each id must be matched exactly as written.
            UmengAgent.onEvent(context, "clean_ljclean_finish_featuredfirstbdad_callbackfailure");

        } else if ("clean_hot_recommend_gdtmedia_from_speed".equals(srcCode)) {
            Logger.i(Logger.TAG, "umCount", "加速完成页-推荐位-百度广告回调失败数 :clean_jsclean_finish_featuredfirstbdad_callbackfailure");
            UmengAgent.onEvent(context, "clean_jsclean_finish_featuredfirstbdad_callbackfailure");
        } else if ("clean_hot_recommend_gdtmedia_from_wx".equals(srcCode)) {
            Logger.i(Logger.TAG, "umCount", "微信完成页-推荐位-百度广告回调失败数 :clean_wxclean_featuredfirstbdad_callbackfailure");
            UmengAgent.onEvent(context, "clean_wxclean_featuredfirstbdad_callbackfailure");
        } else if ("clean_hot_recommend_gdtmedia_from_notify".equals(srcCode)) {
            //通知来源不统计

        } else if ("clean_news_finish_baidu_for_clean".equals(srcCode) || "clean_news_finish_baidu_for_clean_backup".equals(srcCode)) {
            // A primary feed code and its _backup variant record the same event, so failures from
            // either feed source land under one id per page.
            Logger.i(Logger.TAG, "umCount", "清理完成页-信息流-百度广告回调失败数 :clean_ljclean_newsbdad_callbackfailure");
            UmengAgent.onEvent(context, "clean_ljclean_newsbdad_callbackfailure");
        } else if ("clean_news_finish_baidu_for_speed".equals(srcCode) || "clean_news_finish_baidu_for_speed_backup".equals(srcCode)) {
            // The speed-page feed codes, primary or backup, go to js-prefixed ids.
            Logger.i(Logger.TAG, "umCount", "加速完成页-信息流-百度广告回调失败数 :clean_jsclean_newsbdad_callbackfailure");
            UmengAgent.onEvent(context, "clean_jsclean_newsbdad_callbackfailure");
        } else if ("clean_news_finish_baidu_for_wx".equals(srcCode) || "clean_news_finish_baidu_for_wx_backup".equals(srcCode)) {
            Logger.i(Logger.TAG, "umCount", "微信完成页-信息流-百度广告回调失败数 :CLEAN_WXCLEAN_NEWSBDAD_CALLBACKFAILURE");
            UmengAgent.onEvent(context, "CLEAN_WXCLEAN_NEWSBDAD_CALLBACKFAILURE");
        }
    }

    /**
     * BaiDu广告回调成功的次数
     */
    public static void addBaiDuUmengSuccessEvent(Context context, String srcCode, String adId, int adCount) {
        // The log line names baiduad_requestsuccess_number, but that event is sent after the
        // counted event, not right after this log.
        Logger.i(Logger.TAG, "umCount", "清理大师-百度广告请求回调成功次数 :baiduad_requestsuccess_number");

        // The attributes are built as in addGDTUmengSuccessEvent: count, placeappid and placecode
        // as strings, with null references written as "null".
        HashMap<String, String> map = new HashMap<>();
        map.put("count", adCount + "");
        map.put("placeappid", adId + "");
        map.put("placecode", srcCode + "");
        // The all-placement counted id comes from UmengAgent.cleanBaiduAdRequestStrip. Unlike the
        // GDT success path, it is sent before the success total.
        UmengAgent.onEventCount(context, UmengAgent.cleanBaiduAdRequestStrip, map);
        map.clear();
        // The success total again goes through the application instance instead of the context
        // argument.
        UmengAgent.onEvent(CleanAppApplication.getInstance(), "baiduad_requestsuccess_number");

        if ("clean_hot_recommend_gdtmedia_from_clean".equals(srcCode)) {
            Logger.i(Logger.TAG, "umCount", "清理完成页-推荐位-百度广告回调成功数 :clean_ljclean_finish_featuredfirstbdad_callbacksucces");
            // The recommendation success id keeps the _finish_ segment, but the counted id a few
            // lines below drops it (clean_ljclean_featuredfirstbdad_request_strip).
            UmengAgent.onEvent(context, "clean_ljclean_finish_featuredfirstbdad_callbacksucces");

            HashMap<String, String> mapFinishInfo = new HashMap<>();
            mapFinishInfo.put("count", adCount + "");
            mapFinishInfo.put("placeappid", adId + "");
            mapFinishInfo.put("placecode", srcCode + "");
            UmengAgent.onEventCount(context, "clean_ljclean_featuredfirstbdad_request_strip", mapFinishInfo);
            mapFinishInfo.clear();
        } else if ("clean_hot_recommend_gdtmedia_from_speed".equals(srcCode)) {
             // In this branch and the WeChat one, the event is sent before it is logged, the
             // reverse of the clean branch. The set of events sent is the same.
             UmengAgent.onEvent(context, "clean_jsclean_finish_featuredfirstbdad_callbacksucces");
            Logger.i(Logger.TAG, "umCount", "加速完成页-推荐位-百度广告回调成功数 :clean_jsclean_finish_featuredfirstbdad_callbacksucces");
            HashMap<String, String> mapFinishInfo = new HashMap<>();
            mapFinishInfo.put("count", adCount + "");
            mapFinishInfo.put("placeappid", adId + "");
            mapFinishInfo.put("placecode", srcCode + "");
            UmengAgent.onEventCount(context, "clean_jsclean_featuredfirstbdad_request_strip", mapFinishInfo);
            mapFinishInfo.clear();
        } else if ("clean_hot_recommend_gdtmedia_from_wx".equals(srcCode)) {
             UmengAgent.onEvent(context, "clean_wxclean_featuredfirstbdad_callbacksucces");
            Logger.i(Logger.TAG, "umCount", "微信完成页-推荐位-百度广告回调成功数 :clean_wxclean_featuredfirstbdad_callbacksucces");
            HashMap<String, String> mapFinishInfo = new HashMap<>();
            mapFinishInfo.put("count", adCount + "");
            mapFinishInfo.put("placeappid", adId + "");
            mapFinishInfo.put("placecode", srcCode + "");
            // The WeChat recommendation counted id has no _finish_ segment, matching its success
            // id above.
            UmengAgent.onEventCount(context, "clean_wxclean_featuredfirstbdad_request_strip", mapFinishInfo);
            mapFinishInfo.clear();
        } else if ("clean_hot_recommend_gdtmedia_from_notify".equals(srcCode)) {
            //通知来源不统计

        } else if ("clean_news_finish_baidu_for_clean".equals(srcCode) || "clean_news_finish_baidu_for_clean_backup".equals(srcCode)) {
            Logger.i(Logger.TAG, "umCount", "清理完成页-信息流-百度广告回调成功数 :clean_ljclean_newsbdad_callbacksucces");
            // Backup feed codes share the primary's success id and counted id, so adCount values
            // from both sources are reported under clean_ljclean_newsbdad_request_strip. Only
            // placecode tells them apart.
            UmengAgent.onEvent(context, "clean_ljclean_newsbdad_callbacksucces");
            HashMap<String, String> map1 = new HashMap<>();
            map1.put("count", adCount + "");
            map1.put("placeappid", adId + "");
            map1.put("placecode", srcCode + "");
            UmengAgent.onEventCount(context, "clean_ljclean_newsbdad_request_strip", map1);
            map1.clear();
        } else if ("clean_news_finish_baidu_for_speed".equals(srcCode) || "clean_news_finish_baidu_for_speed_backup".equals(srcCode)) {
            Logger.i(Logger.TAG, "umCount", "加速完成页-信息流-百度广告回调成功数 :clean_jsclean_newsbdad_callbacksucces");
            // The speed feed uses js-prefixed success and counted ids, and placecode still records
            // whether the primary or the backup code fired.
            UmengAgent.onEvent(context, "clean_jsclean_newsbdad_callbacksucces");
            HashMap<String, String> map1 = new HashMap<>();
            map1.put("count", adCount + "");
            map1.put("placeappid", adId + "");
            map1.put("placecode", srcCode + "");
            UmengAgent.onEventCount(context, "clean_jsclean_newsbdad_request_strip", map1);
            map1.clear();
        } else if ("clean_news_finish_baidu_for_wx".equals(srcCode) || "clean_news_finish_baidu_for_wx_backup".equals(srcCode)) {
            Logger.i(Logger.TAG, "umCount", "微信完成页-信息流-百度广告回调成功数 :clean_wxclean_newsbdad_callbacksucces");
            // The WeChat feed uses wx-prefixed ids. The branch order means a code matching none of
            // the three feed pairs records only the totals.
            UmengAgent.onEvent(context, "clean_wxclean_newsbdad_callbacksucces");
            HashMap<String, String> map1 = new HashMap<>();
            map1.put("count", adCount + "");
            map1.put("placeappid", adId + "");
            map1.put("placecode", srcCode + "");
            UmengAgent.onEventCount(context, "clean_wxclean_newsbdad_request_strip", map1);
            map1.clear();
        }
    }

    /**
     * 增加综合广告的百度广告数据统计
     */
    public static void addBaiDuUmengRequestEvent(Context context, String srcCode) {
        // Request, failure and success recorders share one code table, so each BaiDu slot gets
        // request, failure and success ids with matching prefixes.
        Logger.i(Logger.TAG, "umCount", "清理大师-百度广告请求总次数 :baiduad_request_number");
        // The request total also uses the application instance rather than the context argument.
        UmengAgent.onEvent(CleanAppApplication.getInstance(), "baiduad_request_number");

        if ("clean_hot_recommend_gdtmedia_from_clean".equals(srcCode)) {
            Logger.i(Logger.TAG, "umCount", "清理完成页-推荐位-百度广告请求数 :clean_ljclean_finish_featuredfirstbdad_request");
            // This request id carries the _finish_ segment, like the clean-slot failure and
            // success ids.
            UmengAgent.onEvent(context, "clean_ljclean_finish_featuredfirstbdad_request");

        } else if ("clean_hot_recommend_gdtmedia_from_speed".equals(srcCode)) {
            Logger.i(Logger.TAG, "umCount", "加速完成页-推荐位-百度广告请求数 :clean_jsclean_finish_featuredfirstbdad_request");
            UmengAgent.onEvent(context, "clean_jsclean_finish_featuredfirstbdad_request");
        } else if ("clean_hot_recommend_gdtmedia_from_wx".equals(srcCode)) {
            Logger.i(Logger.TAG, "umCount", "微信完成页-推荐位-百度广告请求数 :clean_wxclean_featuredfirstbdad_request");
            UmengAgent.onEvent(context, "clean_wxclean_featuredfirstbdad_request");
        } else if ("clean_hot_recommend_gdtmedia_from_notify".equals(srcCode)) {
            //通知来源不统计

        } else if ("clean_news_finish_baidu_for_clean".equals(srcCode) || "clean_news_finish_baidu_for_clean_backup".equals(srcCode)) {
            Logger.i(Logger.TAG, "umCount", "清理完成页-信息流-百度广告请求数 :clean_ljclean_newsbdad_request");
            // Both clean feed codes raise the same request event, consistent with the failure and
            // success recorders.
            UmengAgent.onEvent(context, "clean_ljclean_newsbdad_request");
        } else if ("clean_news_finish_baidu_for_speed".equals(srcCode) || "clean_news_finish_baidu_for_speed_backup".equals(srcCode)) {
            Logger.i(Logger.TAG, "umCount", "加速完成页-信息流-百度广告请求数 :clean_jsclean_newsbdad_request");
            UmengAgent.onEvent(context, "clean_jsclean_newsbdad_request");
        } else if ("clean_news_finish_baidu_for_wx".equals(srcCode) || "clean_news_finish_baidu_for_wx_backup".equals(srcCode)) {
            Logger.i(Logger.TAG, "umCount", "微信完成页-信息流-百度广告请求数 :clean_wxclean_newsbdad_request");
            UmengAgent.onEvent(context, "clean_wxclean_newsbdad_request");
        }
    }

    /**
     * baidu展示条数
     */
    public static void addBaiDuUmengShowEvent(Context context, String srcCode) {
        Logger.i(Logger.TAG, "umCount", "清理大师-百度广告展示条数 :clean_baiduad_show_strip");
        // The show total is sent with the context argument, unlike the BaiDu request, failure and
        // success totals.
        UmengAgent.onEvent(context, "clean_baiduad_show_strip");

        if ("clean_hot_recommend_gdtmedia_from_clean".equals(srcCode)) {
            Logger.i(Logger.TAG, "umCount", "清理完成页-推荐位-百度广告展示 :clean_ljclean_featuredfirstbdad_show_strip");
            // Show ids for the recommendation slots have no _finish_ segment, even for clean and
            // speed.
            UmengAgent.onEvent(context, "clean_ljclean_featuredfirstbdad_show_strip");

        } else if ("clean_hot_recommend_gdtmedia_from_speed".equals(srcCode)) {
            Logger.i(Logger.TAG, "umCount", "加速完成页-推荐位-百度广告展示条数 :clean_jsclean_featuredfirstbdad_show_strip");
            UmengAgent.onEvent(context, "clean_jsclean_featuredfirstbdad_show_strip");
        } else if ("clean_hot_recommend_gdtmedia_from_wx".equals(srcCode)) {
            Logger.i(Logger.TAG, "umCount", "微信完成页-推荐位-百度广告展示条数 :clean_wxclean_featuredfirstbdad_show_strip");
            UmengAgent.onEvent(context, "clean_wxclean_featuredfirstbdad_show_strip");
        } else if ("clean_hot_recommend_gdtmedia_from_notify".equals(srcCode)) {
            //通知来源不统计

        } else if ("clean_news_finish_baidu_for_clean".equals(srcCode) || "clean_news_finish_baidu_for_clean_backup".equals(srcCode)) {
            Logger.i(Logger.TAG, "umCount", "清理完成页-信息流-百度广告展示 :clean_ljclean_newsbdad_show_strip");
            // The feed show ids follow the newsbdad naming used by the request and success ids of
            // the same page.
            UmengAgent.onEvent(context, "clean_ljclean_newsbdad_show_strip");
        } else if ("clean_news_finish_baidu_for_speed".equals(srcCode) || "clean_news_finish_baidu_for_speed_backup".equals(srcCode)) {
            Logger.i(Logger.TAG, "umCount", "加速完成页-信息流-百度广告展示 :clean_jsclean_newsbdad_show_strip");
            UmengAgent.onEvent(context, "clean_jsclean_newsbdad_show_strip");
        } else if ("clean_news_finish_baidu_for_wx".equals(srcCode) || "clean_news_finish_baidu_for_wx_backup".equals(srcCode)) {
            Logger.i(Logger.TAG, "umCount", "微信完成页-信息流-百度广告展示 :clean_wxclean_newsbdad_show_strip");
            UmengAgent.onEvent(context, "clean_wxclean_newsbdad_show_strip");
        }
    }

    /**
     * baidu广告点击条数
     */
    public static void addBaiDuUmengClickEvent(Context context, String srcCode) {
        Logger.i(Logger.TAG, "umCount", "清理大师-百度广告点击条数 :clean_baiduad_click_strip");
        // The click total counts every call. The placement id below is added only for a recognised
        // srcCode.
        UmengAgent.onEvent(context, "clean_baiduad_click_strip");

        if ("clean_hot_recommend_gdtmedia_from_clean".equals(srcCode)) {
            Logger.i(Logger.TAG, "umCount", "清理完成页-推荐位-百度广告点击条数clean_ljclean_featuredfirstbdad_click_strip");
            // Click ids for the recommendation slots end in _click_strip, pairing with the
            // _show_strip ids above.
            UmengAgent.onEvent(context, "clean_ljclean_featuredfirstbdad_click_strip");

        } else if ("clean_hot_recommend_gdtmedia_from_speed".equals(srcCode)) {
            Logger.i(Logger.TAG, "umCount", "加速完成页-推荐位-百度广告点击 :clean_jsclean_featuredfirstbdad_click_strip");
            UmengAgent.onEvent(context, "clean_jsclean_featuredfirstbdad_click_strip");
        } else if ("clean_hot_recommend_gdtmedia_from_wx".equals(srcCode)) {
            Logger.i(Logger.TAG, "umCount", "微信完成页-推荐位-百度广告点击 :clean_wxclean_featuredfirstbdad_click_strip");
            UmengAgent.onEvent(context, "clean_wxclean_featuredfirstbdad_click_strip");
        } else if ("clean_hot_recommend_gdtmedia_from_notify".equals(srcCode)) {
            //通知来源不统计

        } else if ("clean_news_finish_baidu_for_clean".equals(srcCode) || "clean_news_finish_baidu_for_clean_backup".equals(srcCode)) {
            Logger.i(Logger.TAG, "umCount", "清理完成页-信息流-百度广告点击 :clean_ljclean_newsbdad_click_strip");
            UmengAgent.onEvent(context, "clean_ljclean_newsbdad_click_strip");
        } else if ("clean_news_finish_baidu_for_speed".equals(srcCode) || "clean_news_finish_baidu_for_speed_backup".equals(srcCode)) {
            Logger.i(Logger.TAG, "umCount", "加速完成页-信息流-百度广告点击 :clean_jsclean_newsbdad_click_strip");
            UmengAgent.onEvent(context, "clean_jsclean_newsbdad_click_strip");
        } else if ("clean_news_finish_baidu_for_wx".equals(srcCode) || "clean_news_finish_baidu_for_wx_backup".equals(srcCode)) {
            Logger.i(Logger.TAG, "umCount", "微信完成页-信息流-百度广告点击 :clean_wxclean_newstbdad_click_strip");
            // This WeChat feed click id is spelled exactly as written here, so any report reading
            // it must use the same string.
            UmengAgent.onEvent(context, "clean_wxclean_newstbdad_click_strip");
        }
    }

    /**
     * 解析推送消息的json，缺失或格式不对的字段跳过
     */
    public UmengPushInfo parseUmengJson(String result) {
        // The raw payload is logged before parsing, so it appears in the log even when it turns
        // out to be malformed.
        Logger.i(Logger.TAG,Logger.ZYTAG,"UmengAdUtil---parseUmengJson  "+result);
        // The result is created first so every return gives a non-null UmengPushInfo. After a
        // parse failure it holds only the defaults UmengPushInfo sets itself.
        UmengPushInfo umengPushInfo = new UmengPushInfo();
        JSONObject json = null;
        try {
            // Text that is not a JSON object throws a JSONException, which is caught here. The
            // method then returns the empty object instead of passing the error on.
            json = new JSONObject(result);
        } catch (Exception e) {
            e.printStackTrace();
            return umengPushInfo;
        }

        /**
         * 广告类型
         */
        try {
            // Each field is read in its own try, so a missing key or a value of the wrong type
            // skips only that setter. For example, a payload without "type" but with "url" still
            // fills url.
            umengPushInfo.setType(json.getInt("type"));
        } catch (Exception e) {

        }

        try {
            // JSONObject keys are case-sensitive. AdType and ClickType must arrive with capital
            // first letters, so a key spelled adType would be skipped silently.
            umengPushInfo.setAdType(json.getInt("AdType"));
        } catch (Exception e) {

        }
        //点击动作
        try {
            // The integer fields type, AdType, ClickType, holdTime, adNumber and isClear are read
            // with getInt and stored as numbers.
            umengPushInfo.setClickType(json.getInt("ClickType"));
        } catch (Exception e) {

        }
        //跳转地址
        try {
            umengPushInfo.setUrl(json.getString("url").replaceAll("\\\\", ""));
        } catch (Exception e) {

        }
        //小icon
        try {
            // Backslash stripping applies only to url, icon, detailUrl, bigIcon, downloadUrl and
            // downloadIcon. Text fields such as title and desc keep any backslashes.
            umengPushInfo.setIcon(json.getString("icon").replaceAll("\\\\", ""));
        } catch (Exception e) {

        }
        //消息title
        try {
            // title, desc and bigDesc are stored exactly as received, including an empty string if
            // the payload sends one.
            umengPushInfo.setTitle(json.getString("title"));
        } catch (Exception e) {

        }
        //消息desc
        try {
            umengPushInfo.setDesc(json.getString("desc"));
        } catch (Exception e) {

        }
        //详细页地址
        try {
            umengPushInfo.setDetailUrl(json.getString("detailUrl").replaceAll("\\\\", ""));
        } catch (Exception e) {

        }
        //大图片icon
        try {
            umengPushInfo.setBigIcon(json.getString("bigIcon").replaceAll("\\\\", ""));
        } catch (Exception e) {

        }
        //大图片desc
        try {
            umengPushInfo.setBigDesc(json.getString("bigDesc"));
        } catch (Exception e) {

        }
        //下载apk的url
        try {
            // The download fields are cleaned the same way as url, so escaped slashes do not reach
            // the stored address.
            umengPushInfo.setDownloadUrl(json.getString("downloadUrl").replaceAll("\\\\", ""));
        } catch (Exception e) {

        }
        //下载apk的icon
        try {
            umengPushInfo.setDownloadIcon(json.getString("downloadIcon").replaceAll("\\\\", ""));
        } catch (Exception e) {

        }
        //app的名称
        try {
            // appName, packageName, verName and verCode are each optional and independent, so any
            // subset may be filled.
            umengPushInfo.setAppName(json.getString("appName"));
        } catch (Exception e) {

        }
        //app的安装包名
        try {
            umengPushInfo.setPackageName(json.getString("packageName"));
        } catch (Exception e) {

        }
        //app的安装包版本名称
        try {
            umengPushInfo.setVerName(json.getString("verName"));
        } catch (Exception e) {

        }
        //app的安装包版本号
        try {
            // verCode is read with getString, which also accepts a JSON number, so 12 is stored as
            // "12".
            umengPushInfo.setVerCode(json.getString("verCode"));
        } catch (Exception e) {

        }

        try {
            // backUrl is stored without backslash stripping, unlike url and detailUrl.
            umengPushInfo.setBackUrl(json.getString("backUrl"));
        } catch (Exception e) {

        }
        try {
            // The four pullUp text fields are parsed independently, so a payload can fill
            // pullUpPackageName while pullUpPic stays unset.
            umengPushInfo.setPullUpPackageName(json.getString("pullUpPackageName"));
        } catch (Exception e) {

        }
        try {
            umengPushInfo.setPullUpPic(json.getString("pullUpPic"));
        } catch (Exception e) {

        }
        try {
            umengPushInfo.setPullUpTitle(json.getString("pullUpTitle"));
        } catch (Exception e) {

        }
        try {
            umengPushInfo.setPullUpDesc(json.getString("pullUpDesc"));
        } catch (Exception e) {

        }


        /**
         * 分类Code
         */
        try {
            // classCode and source are plain strings copied as-is.
            umengPushInfo.setClassCode(json.getString("classCode"));
        } catch (Exception e) {

        }

        /**
         * 数据的来源
         */
        try {
            umengPushInfo.setSource(json.getString("source"));
        } catch (Exception e) {

        }
        /**
         * 持续显示的时间
         */
        try {
            // holdTime is multiplied by 1000 before storing, so 5 becomes 5000. If the key is
            // absent the setter is never called. Values above 2147483 exceed int range after
            // scaling and wrap.
            umengPushInfo.setHoldTime(json.getInt("holdTime")*1000);
        } catch (Exception e) {

        }
        /**
         * 广告的条数
         */
        try {
            // adNumber is stored unscaled.
            umengPushInfo.setAdNumber(json.getInt("adNumber"));
        } catch (Exception e) {

        }

        try {
            // isClear is read as an int, so a JSON boolean such as true fails getInt and the
            // setter is skipped.
            umengPushInfo.setIsClear(json.getInt("isClear"));
        } catch (Exception e) {

        }
        /**
         *  唤醒服务器地址
         */
        try {
            // pullUpServer is kept as received, with no backslash stripping.
            umengPushInfo.setPullUpServer(json.getString("pullUpServer"));
        } catch (Exception e) {

        }
        // This return is reached even when every field failed. Callers get a partly or wholly
        // default-filled object and cannot tell a missing key from a default value.
        return umengPushInfo;
    }

}
