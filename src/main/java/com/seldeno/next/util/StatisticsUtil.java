/*
 * Forwards the news library's operations to the app's operation log under the page "hotnews", with
 * the type sent as text.
 */
package com.seldeno.next.util;

import com.eldatix.clean.http.HttpClientController;

/**
 * The news library's entries in the app's user operation log.
 */
public class StatisticsUtil {
    /**
     * Logs the operation {@code key} (a position id such as "jrrd_ggtj_sy_guangdiantong") with the
     * given operation type, for the hot news page.
     */
    public static void appStatistics(int type, String key) {
        HttpClientController.reportUserOperate(String.valueOf(type), "hotnews", key);
    }
}
