package com.seldeno.next.config;

/**
 * Runtime counters of the news feed.
 */
public class NewsConfig {
    /** Ads displayed in the feed since the app started. */
    public static int displayedAdCount;
}
