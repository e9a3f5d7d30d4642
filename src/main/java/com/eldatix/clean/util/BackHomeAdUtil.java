/*
 * Decides once per return from the home screen whether to show the ad page, using the home-key
 * flag and press time kept in PrefsCleanUtil, and reports a shown ad with the seconds away.
 */
package com.eldatix.clean.util;

import android.app.Activity;
import android.content.Intent;

import com.eldatix.clean.activity.CleanFlashPageActivity;
import com.eldatix.clean.http.HttpClientController;

/**
 * The back-to-app ad: when the user left a screen with the home key (HomeWatcherReceiver keeps
 * "isPressHomeKey" and "isHomeTime") and comes back after a while, the ad page shows first.
 */
public class BackHomeAdUtil {

    /** Shorter trips to the home screen show no ad. */
    static final long MIN_AWAY_MILLIS = 30 * 1000;

    /**
     * Opens the ad page when the app comes back from the home screen at now; reports the page and
     * the seconds away. True when the ad page was opened.
     */
    public static boolean backToAd(Activity activity, long now, String pageName) {
        PrefsCleanUtil prefs = PrefsCleanUtil.getInstance();
        if (!prefs.getBoolean(Constants.ISPRESSHOMEKEY, false)) {
            return false;
        }
        // With no stored time the default is now, so away is 0 and no ad shows. A value of 45000
        // ms away passes the check and is reported as "45".
        long away = now - prefs.getLong(Constants.ISHOMETIME, now);
        // Cleared before the checks, so each home-key press gives one chance: a short or offline
        // return still uses it up.
        prefs.putBoolean(Constants.ISPRESSHOMEKEY, false);
        if (away < MIN_AWAY_MILLIS || !NetworkUtil.hasNetWork()) {
            return false;
        }
        activity.startActivity(new Intent(activity, CleanFlashPageActivity.class));
        // Turns off the enter and exit animation of the switch to the ad page.
        activity.overridePendingTransition(0, 0);
        HttpClientController.statisticsBackHomeAd(pageName, String.valueOf(away / 1000));
        return true;
    }
}
