/*
 * Static counters that feed AdStatView. The four stat methods all go through add, which reads,
 * adds and writes the prefs value under the class lock, so counts raised at the same time on the
 * pool and main threads are not lost. getCount reads the same key without the lock.
 */
package com.seldeno.adlibrary.test;

import com.seldeno.adlibrary.bean.AdParam;
import com.seldeno.adlibrary.util.AdUtils;
import com.seldeno.next.common.commonutils.PrefsUtil;

/**
 * Counts, per ads id, the requests, returned ads, failures and shows, for the debug statistics
 * overlay. The counts are kept in prefs under "ad_stat_" + kind + "_" + ads id, and every change is
 * announced with the bus event "ad_stat_changed".
 */
public class AdStatistics {

    public static void statAdRequestTimes(AdParam adParam) {
        add("request", adParam, 1);
    }

    public static void statAdRequestNum(AdParam adParam, int count) {
        add("num", adParam, count);
    }

    public static void statAdRequestFailNum(AdParam adParam) {
        add("fail", adParam, 1);
    }

    public static void statAdShow(AdParam adParam) {
        add("show", adParam, 1);
    }

    /** The count kept for this kind ("request", "num", "fail" or "show") and ads id. */
    public static int getCount(String kind, String adsId) {
        return PrefsUtil.getInstance().getInt(key(kind, adsId), 0);
    }

    private static String key(String kind, String adsId) {
        return "ad_stat_" + kind + "_" + adsId;
    }

    /**
     * For example, a "num" count of 7 with count 3 becomes 10.
     */
    private static void add(String kind, AdParam adParam, int count) {
        String key = key(kind, adParam.getAdsId());
        synchronized (AdStatistics.class) {
            PrefsUtil.getInstance().putInt(key, PrefsUtil.getInstance().getInt(key, 0) + count);
        }
        // Posted after the lock is released; the payload is always TRUE.
        AdUtils.postBusEvent("ad_stat_changed", Boolean.TRUE);
    }
}
