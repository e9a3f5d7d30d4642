/*
 * Turns ad lifecycle callbacks into analytics events sent through UmengAgent: requests, successful
 * callbacks, failures, impressions and clicks for three ad networks. The network is chosen by
 * which method the caller invokes (Baidu, Gdt or Toutiao). The request, success and fail variants
 * first log a network-wide event. Every variant except reportRequestMap then switches on the
 * slot's ads code to log one more event for the slot group that code belongs to. Success variants
 * also report the returned ad count, and fail variants attach the error string, in each case as a
 * small HashMap passed to UmengAgent.onEventCount. Nothing is stored between calls, so the methods
 * need no particular call order.
 */
package com.eldatix.clean.ad;

import com.seldeno.adlibrary.bean.AdInfo;
import com.seldeno.adlibrary.bean.AdParam;
import com.eldatix.clean.activity.CleanAppApplication;
import com.eldatix.clean.push.UmengAgent;

import java.util.HashMap;

/**
 * The class has only static methods and no fields, so all counting happens on the analytics side.
 * Each of the fifteen switches recognizes the same four slot groups: six
 * clean_hot_recommend_gdtmedia_from_* codes, eighteen clean_news_finish_* feed codes,
 * clean_news_finish_allbackup and clean_finish_allbackup_2. Because the case lists are copied into
 * every switch, a new slot code must be added to all fifteen to keep the per-group counts
 * consistent across networks and event kinds.
 */
public class AdStatistics {
    /**
     * 百度广告请求
     *
     * @param adParam
     */
    public static void statisticBaiduRequest(AdParam adParam) {
        // The network-wide request count is logged before the switch, so it is recorded even for
        // codes that match no case. It is also recorded before a null ads code makes the String
        // switch below throw NullPointerException.
        UmengAgent.onEvent(CleanAppApplication.getInstance(), UmengAgent.cleanBaiduAdRequestNumber, "百度广告请求数");
        // A switch on a String matches with equals, so matching is exact and case-sensitive. For
        // example, "clean_news_finish_baidu_for_wx" hits the feed group, but the same text with an
        // extra suffix falls to default and only the request count above is kept.
        switch (adParam.getAdsCode()) {
            case "clean_hot_recommend_gdtmedia_from_speed":
            case "clean_hot_recommend_gdtmedia_from_wx":
            case "clean_hot_recommend_gdtmedia_from_clean":
            case "clean_hot_recommend_gdtmedia_from_notify":
            case "clean_hot_recommend_gdtmedia_from_qq":
            case "clean_hot_recommend_gdtmedia_from_pic":
                // All six hot-recommend codes, which differ only in their from_ suffix, share this
                // one event key, so the analytics data for this event cannot tell them apart.
                UmengAgent.onEvent(CleanAppApplication.getInstance(), UmengAgent.cleanBaiduAdOldFirstAdRequestNumber, "百度广告旧版完成页推荐位请求数");
                break;

            case "clean_news_finish_baidu_for_speed":
            case "clean_news_finish_baidu_for_speed_backup":
            case "clean_news_finish_gdt_video_for_speed":
            case "clean_news_finish_gdt_video_for_wx":
            case "clean_news_finish_baidu_for_wx":
            case "clean_news_finish_baidu_for_wx_backup":
            case "clean_news_finish_baidu_for_clean":
            case "clean_news_finish_gdt_video_for_clean":
            case "clean_news_finish_baidu_for_clean_backup":
            case "clean_news_finish_baidu_for_notify":
            case "clean_news_finish_baidu_for_notify_backup":
            case "clean_news_finish_gdt_video_for_notify":
            case "clean_news_finish_baidu_for_qq":
            case "clean_news_finish_baidu_for_qq_backup":
            case "clean_news_finish_gdt_video_for_qq":
            case "clean_news_finish_baidu_for_pic":
            case "clean_news_finish_baidu_for_pic_backup":
            case "clean_news_finish_gdt_video_for_pic":
                // Eighteen codes land here, including ones whose text contains gdt_video or
                // backup. They are counted under the Baidu feed event because the method, not the
                // code text, picks the network. Example: passing
                // "clean_news_finish_gdt_video_for_qq" to this method adds one to the Baidu feed
                // request count.
                UmengAgent.onEvent(CleanAppApplication.getInstance(), UmengAgent.cleanBaiduAdNewsXxAdRequestNumber, "百度广告完成页信息流请求数");
                break;

            case "clean_news_finish_allbackup":
                // The Gdt and Toutiao request methods use this same backup-1 key, so this counter
                // merges requests from all three networks into one number.
                UmengAgent.onEvent(CleanAppApplication.getInstance(), UmengAgent.cleanBackup1RequestNumber, "完成页备选1广告请求数");
                break;

            case "clean_finish_allbackup_2":
                // The backup-2 key is also shared by all three networks.
                // "clean_finish_allbackup_2" has no "news" segment, unlike
                // "clean_news_finish_allbackup", so both strings must stay exactly as written or
                // their cases stop matching.
                UmengAgent.onEvent(CleanAppApplication.getInstance(), UmengAgent.cleanBackup2RequestNumber, "完成页备选2广告请求数");
                break;

            // An unrecognized code is ignored without any error or log, so a misspelled slot code
            // only shows up as a missing per-group count.
            default:
                break;
        }
    }
    /**
     * 广点通广告请求
     *
     * @param adParam
     */
    public static void statisticGdtRequest(AdParam adParam) {
        // As in the Baidu variant, this is logged before the switch, so every Gdt request is
        // counted whatever its slot code.
        UmengAgent.onEvent(CleanAppApplication.getInstance(), UmengAgent.cleanGdtAdRequestNumber, "广点通请求数");
        // These case lists must stay identical to the Baidu and Toutiao switches. If a code were
        // added here only, the per-group counts of the networks would stop being comparable.
        switch (adParam.getAdsCode()) {
            case "clean_hot_recommend_gdtmedia_from_speed":
            case "clean_hot_recommend_gdtmedia_from_wx":
            case "clean_hot_recommend_gdtmedia_from_clean":
            case "clean_hot_recommend_gdtmedia_from_notify":
            case "clean_hot_recommend_gdtmedia_from_qq":
            case "clean_hot_recommend_gdtmedia_from_pic":
                // This key differs from the Baidu and Toutiao hot-recommend keys, so request
                // counts for this slot group can be compared network by network.
                UmengAgent.onEvent(CleanAppApplication.getInstance(), UmengAgent.cleanGdtAdOldFirstAdRequestNumber, "广点通旧版完成页推荐位请求数");
                break;

            case "clean_news_finish_baidu_for_speed":
            case "clean_news_finish_baidu_for_speed_backup":
            case "clean_news_finish_gdt_video_for_speed":
            case "clean_news_finish_gdt_video_for_wx":
            case "clean_news_finish_baidu_for_wx":
            case "clean_news_finish_baidu_for_wx_backup":
            case "clean_news_finish_baidu_for_clean":
            case "clean_news_finish_gdt_video_for_clean":
            case "clean_news_finish_baidu_for_clean_backup":
            case "clean_news_finish_baidu_for_notify":
            case "clean_news_finish_baidu_for_notify_backup":
            case "clean_news_finish_gdt_video_for_notify":
            case "clean_news_finish_baidu_for_qq":
            case "clean_news_finish_baidu_for_qq_backup":
            case "clean_news_finish_gdt_video_for_qq":
            case "clean_news_finish_baidu_for_pic":
            case "clean_news_finish_baidu_for_pic_backup":
            case "clean_news_finish_gdt_video_for_pic":
                // The Baidu-named feed codes also land here. A code containing "baidu" that is
                // requested through Gdt is counted under the Gdt feed event, not the Baidu one.
                UmengAgent.onEvent(CleanAppApplication.getInstance(), UmengAgent.cleanGdtAdNewsXxAdRequestNumber, "广点通完成页信息流请求数");
                break;
            case "clean_news_finish_allbackup":
                // This backup-1 key is identical to the one in the Baidu and Toutiao request
                // methods, so the three counts merge.
                UmengAgent.onEvent(CleanAppApplication.getInstance(), UmengAgent.cleanBackup1RequestNumber, "完成页备选1广告请求数");
                break;

            case "clean_finish_allbackup_2":
                // This backup-2 key is shared in the same way as backup 1 with the other two
                // request methods.
                UmengAgent.onEvent(CleanAppApplication.getInstance(), UmengAgent.cleanBackup2RequestNumber, "完成页备选2广告请求数");
                break;
            default:
                break;
        }
    }

    /**
     * 穿山甲广告请求
     *
     * @param adParam
     */
    public static void statisticToutiaoRequest(AdParam adParam) {
        // The network-wide Toutiao request count is logged unconditionally before the slot switch,
        // matching the other two request methods.
        UmengAgent.onEvent(CleanAppApplication.getInstance(), UmengAgent.cleanCsjAdRequestNumber, "穿山甲请求数");
        // The four groups are the same as in the other request switches. Codes outside them reach
        // default, and only the network-wide count above is kept.
        switch (adParam.getAdsCode()) {
            case "clean_hot_recommend_gdtmedia_from_speed":
            case "clean_hot_recommend_gdtmedia_from_wx":
            case "clean_hot_recommend_gdtmedia_from_clean":
            case "clean_hot_recommend_gdtmedia_from_notify":
            case "clean_hot_recommend_gdtmedia_from_qq":
            case "clean_hot_recommend_gdtmedia_from_pic":
                // Hot-recommend requests for Toutiao have their own key, separate from the Baidu
                // and Gdt ones.
                UmengAgent.onEvent(CleanAppApplication.getInstance(), UmengAgent.cleanCsjAdOldFirstAdRequestNumber, "穿山甲旧版完成页推荐位请求数");
                break;
            case "clean_news_finish_baidu_for_speed":
            case "clean_news_finish_baidu_for_speed_backup":
            case "clean_news_finish_gdt_video_for_speed":
            case "clean_news_finish_gdt_video_for_wx":
            case "clean_news_finish_baidu_for_wx":
            case "clean_news_finish_baidu_for_wx_backup":
            case "clean_news_finish_baidu_for_clean":
            case "clean_news_finish_gdt_video_for_clean":
            case "clean_news_finish_baidu_for_clean_backup":
            case "clean_news_finish_baidu_for_notify":
            case "clean_news_finish_baidu_for_notify_backup":
            case "clean_news_finish_gdt_video_for_notify":
            case "clean_news_finish_baidu_for_qq":
            case "clean_news_finish_baidu_for_qq_backup":
            case "clean_news_finish_gdt_video_for_qq":
            case "clean_news_finish_baidu_for_pic":
            case "clean_news_finish_baidu_for_pic_backup":
            case "clean_news_finish_gdt_video_for_pic":
                // Every one of the eighteen feed codes is counted here when requested through
                // Toutiao, whichever network name appears in the code text.
                UmengAgent.onEvent(CleanAppApplication.getInstance(), UmengAgent.cleanCsjAdNewsXxAdRequestNumber, "穿山甲完成页信息流请求数");
                break;
            case "clean_news_finish_allbackup":
                // This shared backup-1 key collects requests from every network, not only Toutiao.
                UmengAgent.onEvent(CleanAppApplication.getInstance(), UmengAgent.cleanBackup1RequestNumber, "完成页备选1广告请求数");
                break;

            case "clean_finish_allbackup_2":
                // This shared backup-2 key also receives requests from every network.
                UmengAgent.onEvent(CleanAppApplication.getInstance(), UmengAgent.cleanBackup2RequestNumber, "完成页备选2广告请求数");
                break;

            default:
                break;
        }
    }

    /**
     * 百度广告请求成功
     *
     * @param adParam
     * @param adResult
     */
    public static void statisticBaiduSuccess(AdParam adParam, int adResult) {
        // Two network-wide events are sent before the switch: the success count, then the
        // returned-ad count via reportRequestMap. Example: adResult 5 yields one success event
        // plus a strip event carrying request_strip "5".
        UmengAgent.onEvent(CleanAppApplication.getInstance(), UmengAgent.cleanBaiduAdRequestSuccessNumber, "百度广告请求回调成功数");
        // adResult is passed through unchecked. A value of 0 is reported as "0", so a successful
        // callback that returned no ads still adds one to the success count above.
        reportRequestMap(UmengAgent.cleanBaiduAdRequestStrip, adResult);
        // A matching case sends a second pair of events, count first and strip second, so a
        // recognized slot code produces four events in total and an unrecognized one produces two.
        switch (adParam.getAdsCode()) {
            case "clean_hot_recommend_gdtmedia_from_speed":
            case "clean_hot_recommend_gdtmedia_from_wx":
            case "clean_hot_recommend_gdtmedia_from_clean":
            case "clean_hot_recommend_gdtmedia_from_notify":
            case "clean_hot_recommend_gdtmedia_from_qq":
            case "clean_hot_recommend_gdtmedia_from_pic":
                // The hot-recommend success count comes first, mirroring the network-wide order
                // above.
                UmengAgent.onEvent(CleanAppApplication.getInstance(), UmengAgent.cleanBaiduAdOldFirstAdRequestSuccessNumber, "百度广告旧版完成页推荐位请求回调成功数");
                // The same adResult is reported again under the group's strip key, so the group
                // strip totals form a subset of the network-wide strip totals.
                reportRequestMap(UmengAgent.cleanBaiduAdOldFirstAdRequestStrip, adResult);
                break;

            case "clean_news_finish_baidu_for_speed":
            case "clean_news_finish_baidu_for_speed_backup":
            case "clean_news_finish_gdt_video_for_speed":
            case "clean_news_finish_gdt_video_for_wx":
            case "clean_news_finish_baidu_for_wx":
            case "clean_news_finish_baidu_for_wx_backup":
            case "clean_news_finish_baidu_for_clean":
            case "clean_news_finish_gdt_video_for_clean":
            case "clean_news_finish_baidu_for_clean_backup":
            case "clean_news_finish_baidu_for_notify":
            case "clean_news_finish_baidu_for_notify_backup":
            case "clean_news_finish_gdt_video_for_notify":
            case "clean_news_finish_baidu_for_qq":
            case "clean_news_finish_baidu_for_qq_backup":
            case "clean_news_finish_gdt_video_for_qq":
            case "clean_news_finish_baidu_for_pic":
            case "clean_news_finish_baidu_for_pic_backup":
            case "clean_news_finish_gdt_video_for_pic":
                UmengAgent.onEvent(CleanAppApplication.getInstance(), UmengAgent.cleanBaiduAdNewsXxAdRequestSuccessNumber, "百度广告完成页信息流请求回调成功数");
                // The feed group records its ad count under its own Baidu strip key, separate from
                // the hot-recommend strip key.
                reportRequestMap(UmengAgent.cleanBaiduAdNewsXxAdRequestStrip, adResult);
                break;

            case "clean_news_finish_allbackup":
                UmengAgent.onEvent(CleanAppApplication.getInstance(), UmengAgent.cleanBackup1RequestSuccessNumber, "完成页备选1广告请求回调成功数");
                // The backup-1 strip key is shared with the Gdt and Toutiao success methods, so
                // its request_strip values mix all three networks.
                reportRequestMap(UmengAgent.cleanBackup1RequestStrip, adResult);
                break;

            case "clean_finish_allbackup_2":
                UmengAgent.onEvent(CleanAppApplication.getInstance(), UmengAgent.cleanBackup2RequestSuccessNumber, "完成页备选2广告请求回调成功数");
                // The backup-2 strip key is shared across networks in the same way as backup 1.
                reportRequestMap(UmengAgent.cleanBackup2RequestStrip, adResult);
                break;

            // With default, only the two network-wide events above have been sent.
            default:
                break;
        }
    }

    /**
     * 广点通请求成功
     *
     * @param adParam
     * @param adResult
     */
    public static void statisticGdtSuccess(AdParam adParam, int adResult) {
        // This is the Gdt network-wide success count, logged before the strip report and before
        // the switch.
        UmengAgent.onEvent(CleanAppApplication.getInstance(), UmengAgent.cleanGdtAdRequestSuccessNumber, "广点通请求回调成功数");
        // The network-wide Gdt strip event carries adResult as the text of request_strip. For
        // example, 3 becomes "3".
        reportRequestMap(UmengAgent.cleanGdtAdRequestStrip, adResult);
        // If the ads code is null, the two events above are already sent when the switch throws
        // NullPointerException.
        switch (adParam.getAdsCode()) {
            case "clean_hot_recommend_gdtmedia_from_speed":
            case "clean_hot_recommend_gdtmedia_from_wx":
            case "clean_hot_recommend_gdtmedia_from_clean":
            case "clean_hot_recommend_gdtmedia_from_notify":
            case "clean_hot_recommend_gdtmedia_from_qq":
            case "clean_hot_recommend_gdtmedia_from_pic":
                UmengAgent.onEvent(CleanAppApplication.getInstance(), UmengAgent.cleanGdtAdOldFirstAdRequestSuccessNumber, "广点通旧版完成页推荐位请求回调成功数");
                // The hot-recommend strip for Gdt is reported right after its success count, with
                // the same adResult value.
                reportRequestMap(UmengAgent.cleanGdtAdOldFirstAdRequestStrip, adResult);
                break;

            case "clean_news_finish_baidu_for_speed":
            case "clean_news_finish_baidu_for_speed_backup":
            case "clean_news_finish_gdt_video_for_speed":
            case "clean_news_finish_gdt_video_for_wx":
            case "clean_news_finish_baidu_for_wx":
            case "clean_news_finish_baidu_for_wx_backup":
            case "clean_news_finish_baidu_for_clean":
            case "clean_news_finish_gdt_video_for_clean":
            case "clean_news_finish_baidu_for_clean_backup":
            case "clean_news_finish_baidu_for_notify":
            case "clean_news_finish_baidu_for_notify_backup":
            case "clean_news_finish_gdt_video_for_notify":
            case "clean_news_finish_baidu_for_qq":
            case "clean_news_finish_baidu_for_qq_backup":
            case "clean_news_finish_gdt_video_for_qq":
            case "clean_news_finish_baidu_for_pic":
            case "clean_news_finish_baidu_for_pic_backup":
            case "clean_news_finish_gdt_video_for_pic":
                UmengAgent.onEvent(CleanAppApplication.getInstance(), UmengAgent.cleanGdtAdNewsXxAdRequestSuccessNumber, "广点通完成页信息流请求回调成功数");
                // The Gdt feed strip receives adResult for all eighteen feed codes, including the
                // Baidu-named ones.
                reportRequestMap(UmengAgent.cleanGdtAdNewsXxAdRequestStrip, adResult);
                break;

            case "clean_news_finish_allbackup":
                UmengAgent.onEvent(CleanAppApplication.getInstance(), UmengAgent.cleanBackup1RequestSuccessNumber, "完成页备选1广告请求回调成功数");
                // The backup-1 success count and strip are merged across networks because these
                // keys are the same in all three success methods.
                reportRequestMap(UmengAgent.cleanBackup1RequestStrip, adResult);
                break;

            case "clean_finish_allbackup_2":
                UmengAgent.onEvent(CleanAppApplication.getInstance(), UmengAgent.cleanBackup2RequestSuccessNumber, "完成页备选2广告请求回调成功数");
                // The backup-2 success count and strip are merged across networks in the same way.
                reportRequestMap(UmengAgent.cleanBackup2RequestStrip, adResult);
                break;

            default:
                break;
        }
    }

    /**
     * 穿山甲广告请求成功
     *
     * @param adParam
     * @param adResult
     */
    public static void statisticToutiaoSuccess(AdParam adParam, int adResult) {
        // This is the Toutiao network-wide success count, sent before anything else in this
        // method.
        UmengAgent.onEvent(CleanAppApplication.getInstance(), UmengAgent.cleanCsjAdRequestSuccessNumber, "穿山甲请求回调成功数");
        // The Toutiao network-wide strip is reported through the same helper, so the map layout
        // matches the other networks.
        reportRequestMap(UmengAgent.cleanCsjAdRequestStrip, adResult);
        switch (adParam.getAdsCode()) {
            case "clean_hot_recommend_gdtmedia_from_speed":
            case "clean_hot_recommend_gdtmedia_from_wx":
            case "clean_hot_recommend_gdtmedia_from_clean":
            case "clean_hot_recommend_gdtmedia_from_notify":
            case "clean_hot_recommend_gdtmedia_from_qq":
            case "clean_hot_recommend_gdtmedia_from_pic":
                // For Toutiao hot-recommend codes, the success count is sent first; the group
                // strip follows on the next line.
                UmengAgent.onEvent(CleanAppApplication.getInstance(), UmengAgent.cleanCsjAdOldFirstAdRequestSuccessNumber, "穿山甲旧版完成页推荐位请求回调成功数");
                // This reports the same adResult as the network-wide strip, now under the Toutiao
                // hot-recommend strip key.
                reportRequestMap(UmengAgent.cleanCsjAdOldFirstAdRequestStrip, adResult);
                break;

            case "clean_news_finish_baidu_for_speed":
            case "clean_news_finish_baidu_for_speed_backup":
            case "clean_news_finish_gdt_video_for_speed":
            case "clean_news_finish_gdt_video_for_wx":
            case "clean_news_finish_baidu_for_wx":
            case "clean_news_finish_baidu_for_wx_backup":
            case "clean_news_finish_baidu_for_clean":
            case "clean_news_finish_gdt_video_for_clean":
            case "clean_news_finish_baidu_for_clean_backup":
            case "clean_news_finish_baidu_for_notify":
            case "clean_news_finish_baidu_for_notify_backup":
            case "clean_news_finish_gdt_video_for_notify":
            case "clean_news_finish_baidu_for_qq":
            case "clean_news_finish_baidu_for_qq_backup":
            case "clean_news_finish_gdt_video_for_qq":
            case "clean_news_finish_baidu_for_pic":
            case "clean_news_finish_baidu_for_pic_backup":
            case "clean_news_finish_gdt_video_for_pic":
                UmengAgent.onEvent(CleanAppApplication.getInstance(), UmengAgent.cleanCsjAdNewsXxAdRequestSuccessNumber, "穿山甲完成页信息流请求回调成功数");
                // Feed successes through Toutiao record the returned count under the Toutiao feed
                // strip key.
                reportRequestMap(UmengAgent.cleanCsjAdNewsXxAdRequestStrip, adResult);
                break;

            case "clean_news_finish_allbackup":
                UmengAgent.onEvent(CleanAppApplication.getInstance(), UmengAgent.cleanBackup1RequestSuccessNumber, "完成页备选1广告请求回调成功数");
                // These shared backup-1 success and strip keys also receive Baidu and Gdt values.
                reportRequestMap(UmengAgent.cleanBackup1RequestStrip, adResult);
                break;

            case "clean_finish_allbackup_2":
                UmengAgent.onEvent(CleanAppApplication.getInstance(), UmengAgent.cleanBackup2RequestSuccessNumber, "完成页备选2广告请求回调成功数");
                // These shared backup-2 success and strip keys also receive Baidu and Gdt values.
                reportRequestMap(UmengAgent.cleanBackup2RequestStrip, adResult);
                break;

            default:
                break;
        }
    }

    /**
     * 百度广告请求失败
     *
     * @param adParam
     * @param adResult
     */
    public static void statisticBaiduFail(AdParam adParam, String adResult) {
        // One map is created per call and reused for both the network-wide and the per-group
        // failure event. Each event carries a single errorCode entry.
        HashMap<String, String> map = new HashMap<>();
        // adResult here is a String error. HashMap accepts a null value, so a null error still
        // yields a one-entry map whose value is null.
        map.put("errorCode", adResult);
        // Failures go through onEventCount with an attribute map, not onEvent with a text label as
        // the request methods use, so the error string travels as the errorCode attribute.
        UmengAgent.onEventCount(CleanAppApplication.getInstance(), UmengAgent.cleanBaiduAdRequestFailNumber, map);
        // The map is emptied before the switch, so each case starts from an empty map and sends
        // only the errorCode it puts back. On default, the map ends empty and is discarded.
        map.clear();
        // A null ads code throws here, after the network-wide failure has already been sent.
        switch (adParam.getAdsCode()) {
            case "clean_hot_recommend_gdtmedia_from_speed":
            case "clean_hot_recommend_gdtmedia_from_wx":
            case "clean_hot_recommend_gdtmedia_from_clean":
            case "clean_hot_recommend_gdtmedia_from_notify":
            case "clean_hot_recommend_gdtmedia_from_qq":
            case "clean_hot_recommend_gdtmedia_from_pic":
                // The same error string is put back under the same key before the hot-recommend
                // failure event.
                map.put("errorCode", adResult);
                // The hot-recommend failure for Baidu is sent with that one-entry map.
                UmengAgent.onEventCount(CleanAppApplication.getInstance(), UmengAgent.cleanBaiduAdOldFirstAdRequestFailNumber, map);
                // The map is emptied again after sending, so it never holds more than the single
                // errorCode entry between events.
                map.clear();
                break;

            case "clean_news_finish_baidu_for_speed":
            case "clean_news_finish_baidu_for_speed_backup":
            case "clean_news_finish_gdt_video_for_speed":
            case "clean_news_finish_gdt_video_for_wx":
            case "clean_news_finish_baidu_for_wx":
            case "clean_news_finish_baidu_for_wx_backup":
            case "clean_news_finish_baidu_for_clean":
            case "clean_news_finish_gdt_video_for_clean":
            case "clean_news_finish_baidu_for_clean_backup":
            case "clean_news_finish_baidu_for_notify":
            case "clean_news_finish_baidu_for_notify_backup":
            case "clean_news_finish_gdt_video_for_notify":
            case "clean_news_finish_baidu_for_qq":
            case "clean_news_finish_baidu_for_qq_backup":
            case "clean_news_finish_gdt_video_for_qq":
            case "clean_news_finish_baidu_for_pic":
            case "clean_news_finish_baidu_for_pic_backup":
            case "clean_news_finish_gdt_video_for_pic":
                map.put("errorCode", adResult);
                // A feed failure through Baidu is sent under the Baidu feed failure key, with
                // errorCode set just before.
                UmengAgent.onEventCount(CleanAppApplication.getInstance(), UmengAgent.cleanBaiduAdNewsXxAdRequestFailNumber, map);
                map.clear();
                break;

            case "clean_news_finish_allbackup":
                map.put("errorCode", adResult);
                // The backup-1 failure key is shared with the Gdt and Toutiao fail methods, so
                // error codes from all networks collect under it.
                UmengAgent.onEventCount(CleanAppApplication.getInstance(), UmengAgent.cleanBackup1RequestFailNumber, map);
                map.clear();
                break;

            case "clean_finish_allbackup_2":
                map.put("errorCode", adResult);
                // The backup-2 failure key is shared in the same way, so error codes from every
                // network mix here.
                UmengAgent.onEventCount(CleanAppApplication.getInstance(), UmengAgent.cleanBackup2RequestFailNumber, map);
                map.clear();
                break;

            default:
                break;
        }
    }

    /**
     * 广点通请求失败
     *
     * @param adParam
     * @param adResult
     */
    public static void statisticGdtFail(AdParam adParam, String adResult) {
        // A fresh map is made per call, so concurrent calls never share attribute maps.
        HashMap<String, String> map = new HashMap<>();
        // The Gdt error string becomes the errorCode attribute. A null value is stored as null.
        map.put("errorCode", adResult);
        // The network-wide Gdt failure event is sent before the slot switch.
        UmengAgent.onEventCount(CleanAppApplication.getInstance(), UmengAgent.cleanGdtAdRequestFailNumber, map);
        // The map is emptied so each case can refill it with exactly one errorCode entry.
        map.clear();
        // Codes not listed in any case leave only the network-wide failure event recorded.
        switch (adParam.getAdsCode()) {
            case "clean_hot_recommend_gdtmedia_from_speed":
            case "clean_hot_recommend_gdtmedia_from_wx":
            case "clean_hot_recommend_gdtmedia_from_clean":
            case "clean_hot_recommend_gdtmedia_from_notify":
            case "clean_hot_recommend_gdtmedia_from_qq":
            case "clean_hot_recommend_gdtmedia_from_pic":
                map.put("errorCode", adResult);
                // Gdt hot-recommend failures go under their own key, carrying the same errorCode.
                UmengAgent.onEventCount(CleanAppApplication.getInstance(), UmengAgent.cleanGdtAdOldFirstAdRequestFailNumber, map);
                map.clear();
                break;

            case "clean_news_finish_baidu_for_speed":
            case "clean_news_finish_baidu_for_speed_backup":
            case "clean_news_finish_gdt_video_for_speed":
            case "clean_news_finish_gdt_video_for_wx":
            case "clean_news_finish_baidu_for_wx":
            case "clean_news_finish_baidu_for_wx_backup":
            case "clean_news_finish_baidu_for_clean":
            case "clean_news_finish_gdt_video_for_clean":
            case "clean_news_finish_baidu_for_clean_backup":
            case "clean_news_finish_baidu_for_notify":
            case "clean_news_finish_baidu_for_notify_backup":
            case "clean_news_finish_gdt_video_for_notify":
            case "clean_news_finish_baidu_for_qq":
            case "clean_news_finish_baidu_for_qq_backup":
            case "clean_news_finish_gdt_video_for_qq":
            case "clean_news_finish_baidu_for_pic":
            case "clean_news_finish_baidu_for_pic_backup":
            case "clean_news_finish_gdt_video_for_pic":
                map.put("errorCode", adResult);
                // Feed failures requested through Gdt are recorded here whatever network name the
                // code contains.
                UmengAgent.onEventCount(CleanAppApplication.getInstance(), UmengAgent.cleanGdtAdNewsXxAdRequestFailNumber, map);
                map.clear();
                break;

            case "clean_news_finish_allbackup":
                map.put("errorCode", adResult);
                // The backup-1 failure event is merged with Baidu and Toutiao failures under one
                // key.
                UmengAgent.onEventCount(CleanAppApplication.getInstance(), UmengAgent.cleanBackup1RequestFailNumber, map);
                map.clear();
                break;

            case "clean_finish_allbackup_2":
                map.put("errorCode", adResult);
                // The backup-2 failure event is merged across networks in the same way.
                UmengAgent.onEventCount(CleanAppApplication.getInstance(), UmengAgent.cleanBackup2RequestFailNumber, map);
                map.clear();
                break;
            default:
                break;
        }
    }

    /**
     * 穿山甲请求失败
     *
     * @param adParam
     * @param adResult
     */
    public static void statisticToutiaoFail(AdParam adParam, String adResult) {
        // The Toutiao fail method follows the same map lifecycle: create, fill, send, clear, then
        // refill inside a matching case.
        HashMap<String, String> map = new HashMap<>();
        // The errorCode value is the caller's error string, unchanged.
        map.put("errorCode", adResult);
        // The network-wide Toutiao failure is always sent first, even for unrecognized codes.
        UmengAgent.onEventCount(CleanAppApplication.getInstance(), UmengAgent.cleanCsjAdRequestFailNumber, map);
        // After clearing, a default branch sends nothing more and leaves the map empty.
        map.clear();
        // Ads codes are matched exactly, as in every other switch here.
        switch (adParam.getAdsCode()) {
            case "clean_hot_recommend_gdtmedia_from_speed":
            case "clean_hot_recommend_gdtmedia_from_wx":
            case "clean_hot_recommend_gdtmedia_from_clean":
            case "clean_hot_recommend_gdtmedia_from_notify":
            case "clean_hot_recommend_gdtmedia_from_qq":
            case "clean_hot_recommend_gdtmedia_from_pic":
                map.put("errorCode", adResult);
                // Toutiao hot-recommend failures go under their own key, with the error string
                // attached.
                UmengAgent.onEventCount(CleanAppApplication.getInstance(), UmengAgent.cleanCsjAdOldFirstAdRequestFailNumber, map);
                map.clear();
                break;

            case "clean_news_finish_baidu_for_speed":
            case "clean_news_finish_baidu_for_speed_backup":
            case "clean_news_finish_gdt_video_for_speed":
            case "clean_news_finish_gdt_video_for_wx":
            case "clean_news_finish_baidu_for_wx":
            case "clean_news_finish_baidu_for_wx_backup":
            case "clean_news_finish_baidu_for_clean":
            case "clean_news_finish_gdt_video_for_clean":
            case "clean_news_finish_baidu_for_clean_backup":
            case "clean_news_finish_baidu_for_notify":
            case "clean_news_finish_baidu_for_notify_backup":
            case "clean_news_finish_gdt_video_for_notify":
            case "clean_news_finish_baidu_for_qq":
            case "clean_news_finish_baidu_for_qq_backup":
            case "clean_news_finish_gdt_video_for_qq":
            case "clean_news_finish_baidu_for_pic":
            case "clean_news_finish_baidu_for_pic_backup":
            case "clean_news_finish_gdt_video_for_pic":
                map.put("errorCode", adResult);
                // Toutiao feed failures cover the same eighteen codes as the request and success
                // methods.
                UmengAgent.onEventCount(CleanAppApplication.getInstance(), UmengAgent.cleanCsjAdNewsXxAdRequestFailNumber, map);
                map.clear();
                break;

            case "clean_news_finish_allbackup":
                map.put("errorCode", adResult);
                // This backup-1 failure key is shared by all three fail methods.
                UmengAgent.onEventCount(CleanAppApplication.getInstance(), UmengAgent.cleanBackup1RequestFailNumber, map);
                map.clear();
                break;

            case "clean_finish_allbackup_2":
                map.put("errorCode", adResult);
                // This backup-2 failure key is shared by all three fail methods.
                UmengAgent.onEventCount(CleanAppApplication.getInstance(), UmengAgent.cleanBackup2RequestFailNumber, map);
                map.clear();
                break;
            default:
                break;
        }
    }

    /**
     * 上报广告请求返回条数
     */
    public static void reportRequestMap(String eventString, int adCount) {
        // The map is built locally for each call, so the helper keeps no state. Example:
        // reportRequestMap(UmengAgent.cleanGdtAdRequestStrip, 2) sends the attribute map
        // {request_strip: "2"} under that event key.
        HashMap<String, String> map = new HashMap<String, String>();
        // Concatenating with "" turns the int into its decimal text. Negative values keep their
        // sign, for example -1 becomes "-1", and no range check is made.
        map.put("request_strip", adCount + "");
        // eventString is used as the event key as given. The success methods always pass one of
        // the UmengAgent strip constants.
        UmengAgent.onEventCount(CleanAppApplication.getInstance(), eventString, map);
        // Clearing the local map after sending leaves it empty. Nothing else in this class holds a
        // reference to it.
        map.clear();
    }
    /**
     * 百度广告展示
     * @param adInfo
     */
    public static void statisticBaiDuShow(AdInfo adInfo){
        // Impressions have no network-wide counter, so a code outside the four groups records
        // nothing. getAdParam() and its ads code must both be non-null, or a NullPointerException
        // is thrown before any event.
        switch (adInfo.getAdParam().getAdsCode()) {
            case "clean_hot_recommend_gdtmedia_from_speed":
            case "clean_hot_recommend_gdtmedia_from_wx":
            case "clean_hot_recommend_gdtmedia_from_clean":
            case "clean_hot_recommend_gdtmedia_from_notify":
            case "clean_hot_recommend_gdtmedia_from_qq":
            case "clean_hot_recommend_gdtmedia_from_pic":
                // Baidu hot-recommend impressions use onEvent with a text label; no attribute map
                // is sent for show events.
                UmengAgent.onEvent(CleanAppApplication.getInstance(), UmengAgent.cleanBaiduAdOldFirstAdShowStrip, "百度广告旧版完成页推荐位广告展示次数");
                break;

            case "clean_news_finish_baidu_for_speed":
            case "clean_news_finish_baidu_for_speed_backup":
            case "clean_news_finish_gdt_video_for_speed":
            case "clean_news_finish_gdt_video_for_wx":
            case "clean_news_finish_baidu_for_wx":
            case "clean_news_finish_baidu_for_wx_backup":
            case "clean_news_finish_baidu_for_clean":
            case "clean_news_finish_gdt_video_for_clean":
            case "clean_news_finish_baidu_for_clean_backup":
            case "clean_news_finish_baidu_for_notify":
            case "clean_news_finish_baidu_for_notify_backup":
            case "clean_news_finish_gdt_video_for_notify":
            case "clean_news_finish_baidu_for_qq":
            case "clean_news_finish_baidu_for_qq_backup":
            case "clean_news_finish_gdt_video_for_qq":
            case "clean_news_finish_baidu_for_pic":
            case "clean_news_finish_baidu_for_pic_backup":
            case "clean_news_finish_gdt_video_for_pic":
                // One impression event is sent for any of the eighteen feed codes shown through
                // Baidu.
                UmengAgent.onEvent(CleanAppApplication.getInstance(), UmengAgent.cleanBaiduAdNewsXxAdShowStrip, "百度广告完成页信息流广告展示次数");
                break;

            case "clean_news_finish_allbackup":
                // The backup-1 show key is shared with the Gdt and Toutiao show methods, so
                // impressions from all three networks merge.
                UmengAgent.onEvent(CleanAppApplication.getInstance(), UmengAgent.cleanBackup1RequestShowStrip, "完成页备选1广告展示次数");
                break;

            case "clean_finish_allbackup_2":
                // The backup-2 show key is merged across networks the same way.
                UmengAgent.onEvent(CleanAppApplication.getInstance(), UmengAgent.cleanBackup2RequestShowStrip, "完成页备选2广告展示次数");
                break;

            // With default, no event at all is sent for this impression.
            default:
                break;
        }
    }
    /**
     * 广点通广告展示
     * @param adInfo
     */
    public static void statisticGDTShow(AdInfo adInfo){
        // As in the Baidu show method, only slot-group events exist here, so impressions with
        // unknown codes go uncounted.
        switch (adInfo.getAdParam().getAdsCode()) {
            case "clean_hot_recommend_gdtmedia_from_speed":
            case "clean_hot_recommend_gdtmedia_from_wx":
            case "clean_hot_recommend_gdtmedia_from_clean":
            case "clean_hot_recommend_gdtmedia_from_notify":
            case "clean_hot_recommend_gdtmedia_from_qq":
            case "clean_hot_recommend_gdtmedia_from_pic":
                // Gdt hot-recommend impressions have their own key, so the three networks can be
                // compared for this group.
                UmengAgent.onEvent(CleanAppApplication.getInstance(), UmengAgent.cleanGdtAdOldFirstAdShowStrip, "广点通旧版完成页推荐位广告展示次数");
                break;

            case "clean_news_finish_baidu_for_speed":
            case "clean_news_finish_baidu_for_speed_backup":
            case "clean_news_finish_gdt_video_for_speed":
            case "clean_news_finish_gdt_video_for_wx":
            case "clean_news_finish_baidu_for_wx":
            case "clean_news_finish_baidu_for_wx_backup":
            case "clean_news_finish_baidu_for_clean":
            case "clean_news_finish_gdt_video_for_clean":
            case "clean_news_finish_baidu_for_clean_backup":
            case "clean_news_finish_baidu_for_notify":
            case "clean_news_finish_baidu_for_notify_backup":
            case "clean_news_finish_gdt_video_for_notify":
            case "clean_news_finish_baidu_for_qq":
            case "clean_news_finish_baidu_for_qq_backup":
            case "clean_news_finish_gdt_video_for_qq":
            case "clean_news_finish_baidu_for_pic":
            case "clean_news_finish_baidu_for_pic_backup":
            case "clean_news_finish_gdt_video_for_pic":
                // Feed impressions through Gdt include the Baidu-named codes, counted under the
                // Gdt feed show key.
                UmengAgent.onEvent(CleanAppApplication.getInstance(), UmengAgent.cleanGdtAdNewsXxAdShowStrip, "广点通完成页信息流广告展示次数");
                break;

            case "clean_news_finish_allbackup":
                // This shared backup-1 show counter also receives Baidu and Toutiao impressions.
                UmengAgent.onEvent(CleanAppApplication.getInstance(), UmengAgent.cleanBackup1RequestShowStrip, "完成页备选1广告展示次数");
                break;

            case "clean_finish_allbackup_2":
                // This shared backup-2 show counter also receives Baidu and Toutiao impressions.
                UmengAgent.onEvent(CleanAppApplication.getInstance(), UmengAgent.cleanBackup2RequestShowStrip, "完成页备选2广告展示次数");
                break;

            default:
                break;
        }
    }
    /**穿山甲广告展示
     * @param adInfo
     */
    public static void statisticTouTiaoShow(AdInfo adInfo){
        // Toutiao impressions are counted only when the ads code falls into one of the four
        // groups.
        switch (adInfo.getAdParam().getAdsCode()) {
            case "clean_hot_recommend_gdtmedia_from_speed":
            case "clean_hot_recommend_gdtmedia_from_wx":
            case "clean_hot_recommend_gdtmedia_from_clean":
            case "clean_hot_recommend_gdtmedia_from_notify":
            case "clean_hot_recommend_gdtmedia_from_qq":
            case "clean_hot_recommend_gdtmedia_from_pic":
                // Toutiao hot-recommend impressions use a key distinct from the other two
                // networks.
                UmengAgent.onEvent(CleanAppApplication.getInstance(), UmengAgent.cleanCsjAdOldFirstAdShowStrip, "穿山甲旧版完成页推荐位广告展示次数");
                break;

            case "clean_news_finish_baidu_for_speed":
            case "clean_news_finish_baidu_for_speed_backup":
            case "clean_news_finish_gdt_video_for_speed":
            case "clean_news_finish_gdt_video_for_wx":
            case "clean_news_finish_baidu_for_wx":
            case "clean_news_finish_baidu_for_wx_backup":
            case "clean_news_finish_baidu_for_clean":
            case "clean_news_finish_gdt_video_for_clean":
            case "clean_news_finish_baidu_for_clean_backup":
            case "clean_news_finish_baidu_for_notify":
            case "clean_news_finish_baidu_for_notify_backup":
            case "clean_news_finish_gdt_video_for_notify":
            case "clean_news_finish_baidu_for_qq":
            case "clean_news_finish_baidu_for_qq_backup":
            case "clean_news_finish_gdt_video_for_qq":
            case "clean_news_finish_baidu_for_pic":
            case "clean_news_finish_baidu_for_pic_backup":
            case "clean_news_finish_gdt_video_for_pic":
                // Every feed code shown through Toutiao increments this one counter.
                UmengAgent.onEvent(CleanAppApplication.getInstance(), UmengAgent.cleanCsjAdNewsXxAdShowStrip, "穿山甲完成页信息流广告展示次数");
                break;

            case "clean_news_finish_allbackup":
                // Impressions from all networks merge under this backup-1 show key.
                UmengAgent.onEvent(CleanAppApplication.getInstance(), UmengAgent.cleanBackup1RequestShowStrip, "完成页备选1广告展示次数");
                break;

            case "clean_finish_allbackup_2":
                // Impressions from all networks merge under this backup-2 show key.
                UmengAgent.onEvent(CleanAppApplication.getInstance(), UmengAgent.cleanBackup2RequestShowStrip, "完成页备选2广告展示次数");
                break;

            default:
                break;
        }
    }
    /**百度广告点击
     * @param adInfo
     */
    public static void statisticBaiDuClick(AdInfo adInfo){
        // Click methods mirror the show methods, with one event per recognized code and nothing
        // for unknown codes. They need a non-null AdParam and a non-null ads code, like the show
        // methods.
        switch (adInfo.getAdParam().getAdsCode()) {
            case "clean_hot_recommend_gdtmedia_from_speed":
            case "clean_hot_recommend_gdtmedia_from_wx":
            case "clean_hot_recommend_gdtmedia_from_clean":
            case "clean_hot_recommend_gdtmedia_from_notify":
            case "clean_hot_recommend_gdtmedia_from_qq":
            case "clean_hot_recommend_gdtmedia_from_pic":
                // Baidu hot-recommend clicks are counted separately from Baidu hot-recommend
                // impressions, so click rate per group can be derived from the two counters.
                UmengAgent.onEvent(CleanAppApplication.getInstance(), UmengAgent.cleanBaiduAdOldFirstAdClickStrip, "百度广告旧版完成页推荐位广告点击次数");
                break;

            case "clean_news_finish_baidu_for_speed":
            case "clean_news_finish_baidu_for_speed_backup":
            case "clean_news_finish_gdt_video_for_speed":
            case "clean_news_finish_gdt_video_for_wx":
            case "clean_news_finish_baidu_for_wx":
            case "clean_news_finish_baidu_for_wx_backup":
            case "clean_news_finish_baidu_for_clean":
            case "clean_news_finish_gdt_video_for_clean":
            case "clean_news_finish_baidu_for_clean_backup":
            case "clean_news_finish_baidu_for_notify":
            case "clean_news_finish_baidu_for_notify_backup":
            case "clean_news_finish_gdt_video_for_notify":
            case "clean_news_finish_baidu_for_qq":
            case "clean_news_finish_baidu_for_qq_backup":
            case "clean_news_finish_gdt_video_for_qq":
            case "clean_news_finish_baidu_for_pic":
            case "clean_news_finish_baidu_for_pic_backup":
            case "clean_news_finish_gdt_video_for_pic":
                // Feed clicks through Baidu are counted for all eighteen feed codes under one key.
                UmengAgent.onEvent(CleanAppApplication.getInstance(), UmengAgent.cleanBaiduAdNewsXxAdClickStrip, "百度广告完成页信息流广告点击次数");
                break;

            case "clean_news_finish_allbackup":
                // The backup-1 click key is shared with the Gdt and Toutiao click methods.
                UmengAgent.onEvent(CleanAppApplication.getInstance(), UmengAgent.cleanBackup1RequestClickStrip, "完成页备选1广告点击次数");
                break;

            case "clean_finish_allbackup_2":
                // The backup-2 click key is likewise shared by all three click methods.
                UmengAgent.onEvent(CleanAppApplication.getInstance(), UmengAgent.cleanBackup2RequestClickStrip, "完成页备选2广告点击次数");
                break;

            default:
                break;
        }
    }
    /**广点通广告点击
     * @param adInfo
     */
    public static void statisticGDTClick(AdInfo adInfo){
        // Gdt clicks with codes outside the four groups send no event.
        switch (adInfo.getAdParam().getAdsCode()) {
            case "clean_hot_recommend_gdtmedia_from_speed":
            case "clean_hot_recommend_gdtmedia_from_wx":
            case "clean_hot_recommend_gdtmedia_from_clean":
            case "clean_hot_recommend_gdtmedia_from_notify":
            case "clean_hot_recommend_gdtmedia_from_qq":
            case "clean_hot_recommend_gdtmedia_from_pic":
                // Gdt hot-recommend clicks use their own key, pairing with the Gdt hot-recommend
                // show key.
                UmengAgent.onEvent(CleanAppApplication.getInstance(), UmengAgent.cleanGdtAdOldFirstAdClickStrip, "广点通旧版完成页推荐位广告点击次数");
                break;

            case "clean_news_finish_baidu_for_speed":
            case "clean_news_finish_baidu_for_speed_backup":
            case "clean_news_finish_gdt_video_for_speed":
            case "clean_news_finish_gdt_video_for_wx":
            case "clean_news_finish_baidu_for_wx":
            case "clean_news_finish_baidu_for_wx_backup":
            case "clean_news_finish_baidu_for_clean":
            case "clean_news_finish_gdt_video_for_clean":
            case "clean_news_finish_baidu_for_clean_backup":
            case "clean_news_finish_baidu_for_notify":
            case "clean_news_finish_baidu_for_notify_backup":
            case "clean_news_finish_gdt_video_for_notify":
            case "clean_news_finish_baidu_for_qq":
            case "clean_news_finish_baidu_for_qq_backup":
            case "clean_news_finish_gdt_video_for_qq":
            case "clean_news_finish_baidu_for_pic":
            case "clean_news_finish_baidu_for_pic_backup":
            case "clean_news_finish_gdt_video_for_pic":
                // Feed clicks through Gdt are counted here for every feed code, including the
                // Baidu-named ones.
                UmengAgent.onEvent(CleanAppApplication.getInstance(), UmengAgent.cleanGdtAdNewsXxAdClickStrip, "广点通完成页信息流广告点击次数");
                break;

            case "clean_news_finish_allbackup":
                // Clicks from all networks merge under this backup-1 click key.
                UmengAgent.onEvent(CleanAppApplication.getInstance(), UmengAgent.cleanBackup1RequestClickStrip, "完成页备选1广告点击次数");
                break;

            case "clean_finish_allbackup_2":
                // Clicks from all networks merge under this backup-2 click key.
                UmengAgent.onEvent(CleanAppApplication.getInstance(), UmengAgent.cleanBackup2RequestClickStrip, "完成页备选2广告点击次数");
                break;
            default:
                break;
        }
    }
    /**穿山甲广告点击
     * @param adInfo
     */
    public static void statisticTouTiaoClick(AdInfo adInfo){
        // The Toutiao click path follows the same switch layout as the other click methods. A null
        // ads code throws before any event is sent.
        switch (adInfo.getAdParam().getAdsCode()) {
            case "clean_hot_recommend_gdtmedia_from_speed":
            case "clean_hot_recommend_gdtmedia_from_wx":
            case "clean_hot_recommend_gdtmedia_from_clean":
            case "clean_hot_recommend_gdtmedia_from_notify":
            case "clean_hot_recommend_gdtmedia_from_qq":
            case "clean_hot_recommend_gdtmedia_from_pic":
                // Toutiao hot-recommend clicks pair with the Toutiao hot-recommend show count on
                // the analytics side.
                UmengAgent.onEvent(CleanAppApplication.getInstance(), UmengAgent.cleanCsjAdOldFirstAdClickStrip, "穿山甲旧版完成页推荐位广告点击次数");
                break;

            case "clean_news_finish_baidu_for_speed":
            case "clean_news_finish_baidu_for_speed_backup":
            case "clean_news_finish_gdt_video_for_speed":
            case "clean_news_finish_gdt_video_for_wx":
            case "clean_news_finish_baidu_for_wx":
            case "clean_news_finish_baidu_for_wx_backup":
            case "clean_news_finish_baidu_for_clean":
            case "clean_news_finish_gdt_video_for_clean":
            case "clean_news_finish_baidu_for_clean_backup":
            case "clean_news_finish_baidu_for_notify":
            case "clean_news_finish_baidu_for_notify_backup":
            case "clean_news_finish_gdt_video_for_notify":
            case "clean_news_finish_baidu_for_qq":
            case "clean_news_finish_baidu_for_qq_backup":
            case "clean_news_finish_gdt_video_for_qq":
            case "clean_news_finish_baidu_for_pic":
            case "clean_news_finish_baidu_for_pic_backup":
            case "clean_news_finish_gdt_video_for_pic":
                // Every one of the eighteen feed codes clicked through Toutiao increments this
                // counter.
                UmengAgent.onEvent(CleanAppApplication.getInstance(), UmengAgent.cleanCsjAdNewsXxAdClickStrip, "穿山甲完成页信息流广告点击次数");
                break;

            case "clean_news_finish_allbackup":
                // This backup-1 click counter also collects Baidu and Gdt clicks.
                UmengAgent.onEvent(CleanAppApplication.getInstance(), UmengAgent.cleanBackup1RequestClickStrip, "完成页备选1广告点击次数");
                break;

            case "clean_finish_allbackup_2":
                // This backup-2 click counter also collects Baidu and Gdt clicks.
                UmengAgent.onEvent(CleanAppApplication.getInstance(), UmengAgent.cleanBackup2RequestClickStrip, "完成页备选2广告点击次数");
                break;
            default:
                break;
        }
    }
}
