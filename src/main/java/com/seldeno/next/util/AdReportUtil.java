/*
 * Gathers the news library's reports in one place: ad shows and clicks for the ad log, feed-item
 * shows and clicks for the feed report, and counting events for Umeng. An action code picks both
 * the Umeng event suffix and the feed report word. Every Umeng event goes through count, which
 * sends nothing while the skip flag is set.
 */
package com.seldeno.next.util;

import android.text.TextUtils;

import com.eldatix.clean.http.HttpClientController;
import com.seldeno.next.config.UmengRequestFlags;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports of the news feed. Actions are 1 request, 2 show, 3 click. Shows and clicks of feed items
 * go to the app's feed report (with the item's callbackExtra), ad shows and clicks to the app's ad
 * log, and request/show/click tallies to Umeng.
 */
public class AdReportUtil {
    /**
     * Indexed by the action code, so action must be 0 to 3; any other value throws
     * ArrayIndexOutOfBoundsException. Index 0 is not used by the actions listed above.
     */
    private static final String[] ACTIONS = {"", "request", "show", "click"};

    /**
     * One ad show (type 0) or click (type 1) for the ad log: place id, position in the app, the
     * ad's source type, ad id, title, description and the package of the app it offers.
     */
    public static void reportAdvertStatistics(int placeId, String location, int sourceType, String adverId,
                                              int type, String title, String description, String packageName) {
        HttpClientController.adStatisticsNewReport(packageName, title, description, placeId, location,
                adverId, sourceType, type, 0);
    }

    /** A feed item shown (reportType 1) or clicked (any other) on the page of a category. */
    public static void newsPageReport(String callbackExtra, int reportType, String category) {
        // Items with no callbackExtra send nothing.
        if (!TextUtils.isEmpty(callbackExtra)) {
            HttpClientController.reportFinishPageData(callbackExtra, reportType == 1 ? "show" : "click");
        }
    }

    /**
     * A news item request, show or click: counted under eventKey + "_" + action, with the content
     * type, source and category; shows and clicks of an item with a callbackExtra also go to the
     * feed report.
     */
    public static void newsRequestShowClickReport(int contentType, int action, int count, String adverId,
                                                  String source, String category, String callbackExtra,
                                                  int page, String eventKey) {
        // For example, eventKey "hotnews" with action 2 is counted as "hotnews_show".
        count(eventKey + "_" + ACTIONS[action], contentType, count, source, category);
        // Actions 2 and 3 reach the feed report, while a request (1) is only counted.
        if (action > 1 && !TextUtils.isEmpty(callbackExtra)) {
            HttpClientController.reportFinishPageData(callbackExtra, action == 3 ? "click" : "show");
        }
    }

    /** An ad request (with the number of ads returned), show or click of one network (source). */
    public static void adRequestShowClickReport(int contentType, int action, int count, String adverId,
                                                String source, String category, String callbackExtra) {
        // The event name includes the source, so each ad network is counted separately, for
        // example "hotnews_ad_" + source + "_click" for action 3.
        count("hotnews_ad_" + source + "_" + ACTIONS[action], contentType, count, source, category);
    }

    private static void count(String eventId, int contentType, int count, String source, String category) {
        if (UmengRequestFlags.skipUmengRequest) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("count", String.valueOf(count));
        map.put("contentType", String.valueOf(contentType));
        // String.valueOf turns a null source or category into the text "null", so the map never
        // holds a null value.
        map.put("source", String.valueOf(source));
        map.put("category", String.valueOf(category));
        MobclickAgent.onEvent(AppContextUtil.getContext(), eventId, map);
    }
}
