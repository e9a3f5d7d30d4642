package com.eldatix.clean.adhelper;

/** Counts how often an ad (by title and by image URL) was shown, for the repeat filter. */
public class AdShowTimeRecorder {
    private static final AdShowTimeRecorder INSTANCE = new AdShowTimeRecorder();

    public static AdShowTimeRecorder getInstance() {
        return INSTANCE;
    }

    /** Same counters as CleanAdManager.adShowTimeRecord. */
    public void adShowTimeRecord(String feedId, String url, boolean isNewUser) {
        CleanAdManager.getInstance().adShowTimeRecord(feedId, url, isNewUser);
    }
}
