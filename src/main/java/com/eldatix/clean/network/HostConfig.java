/*
 * Maps the integer host codes that ApiClient.getDefault receives to base URLs, and holds the
 * single HTTP log level that every ApiClient logger uses.
 */
package com.eldatix.clean.network;

import okhttp3.logging.HttpLoggingInterceptor;

public class HostConfig {
    /**
     * Clean后台服务
     */
    public static final int hostClean = 1;
    /**
     * Clean资讯服务
     */
    public static final int hostCleanNews = 2;
    public static final int hostStat = 3;
    public static final int hostActive = 4;
    public static final int hostPush = 5;
    public static final int hostImg = 6;
    public static final int hostCleanIf = 7;
    public static final int hostUpdate = 8;

    /**
     * Prefixed to every base URL below.
     */
    public static final String protocol = "http";
    private static final String cleanHostUrl = protocol + "://clean.api-host.example/";
    private static final String cleanNewsHostUrl = protocol + "://clean.news.api-host.example/";
    private static final String statHostUrl = protocol + "://stat.api-host.example/";
    private static final String pushHostUrl = protocol + "://push.api-host.example/";
    private static final String activeHostUrl = protocol + "://active.api-host.example/";
    /**
     * 图片服务器地址
     */
    private static final String imgHostUrl = protocol + "://img.media-host.example/";
    private static final String cleanIfHostUrl = protocol + "://cleanif.stat.api-host.example/";

    /**
     * 更新接口
     */
    private static final String updateHostUrl = protocol + "://update.api-host.example/";

    /**
     * Returns the base URL for a host code, or null for any code outside 1 to 8. Every URL ends
     * with a slash, which Retrofit checks when a base URL is set.
     */
    public static String getHost(int host) {
        String hostUrl = null;
        switch (host) {
            case hostClean:
                hostUrl = cleanHostUrl;
                break;
            case hostCleanNews:
                hostUrl = cleanNewsHostUrl;
                break;
            case hostStat:
                hostUrl = statHostUrl;
                break;
            case hostActive:
                hostUrl = activeHostUrl;
                break;
            case hostPush:
                hostUrl = pushHostUrl;
                break;
            case hostImg:
                hostUrl = imgHostUrl;
                break;
            case hostCleanIf:
                hostUrl = cleanIfHostUrl;
                break;
            case hostUpdate:
                hostUrl = updateHostUrl;

            default:
                break;
        }
        return hostUrl;
    }
    /*--------------------------------日志的等级设置start--------------------------------------------*/
    public final static HttpLoggingInterceptor.Level logLevel= HttpLoggingInterceptor.Level.BODY;//"BODY" , "HEADERS" , "BASIC" , "NONE"
}
