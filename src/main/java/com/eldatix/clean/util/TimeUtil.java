package com.eldatix.clean.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Day numbers and "once every N days/hours" checks. A day number counts local calendar days since
 * 1970-01-01, so today minus N is the day N days ago. The limit checks keep the time of their last
 * pass in PrefsCleanUtil under "time_limit_" + key (callers also use some of those keys for other
 * values) and store the new time when they pass.
 */
public class TimeUtil {

    /** Pattern of {@link #getStringByFormat} for dates like 2024年05月01日. */
    public static final String dateFormatYMDofChinese = "yyyy年MM月dd日";

    private static final String KEY_PREFIX = "time_limit_";
    private static final long HOUR = 60L * 60 * 1000;
    private static final long DAY = 24 * HOUR;

    /** Today's day number. */
    public static int getTimeByDay() {
        return changeTimeToDay(System.currentTimeMillis());
    }

    /** The day number of a time in milliseconds. */
    public static int changeTimeToDay(long timeMillis) {
        long local = timeMillis + TimeZone.getDefault().getOffset(timeMillis);
        return (int) Math.floor(local / (double) DAY);
    }

    /** Calendar days from the second time to the first, e.g. 1 for yesterday's file. */
    public static int getOffectDay(long timeMillis, long earlierMillis) {
        return changeTimeToDay(timeMillis) - changeTimeToDay(earlierMillis);
    }

    public static String getStringByFormat(long timeMillis, String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(timeMillis));
    }

    /** True when at least days * 24 hours have passed since the last pass under key. */
    public static boolean getShowTimeLimitDay(String key, int days) {
        return passElapsed(key, days * DAY);
    }

    /** True when at least hours hours have passed since the last pass under key. */
    public static boolean getShowTimeLimitHour(String key, int hours) {
        return passElapsed(key, hours * HOUR);
    }

    /**
     * True when the day number has grown by at least days since the last pass under key, so
     * with 1 it passes once after each midnight.
     */
    public static boolean getShowTimeLimitDayOverZero(String key, int days) {
        PrefsCleanUtil prefs = PrefsCleanUtil.getInstance();
        long now = System.currentTimeMillis();
        long last = prefs.getLong(KEY_PREFIX + key, 0L);
        if (last == 0L || getTimeByDay() - changeTimeToDay(last) >= days) {
            prefs.putLong(KEY_PREFIX + key, now);
            return true;
        }
        return false;
    }

    /**
     * Like getShowTimeLimitHour, but counted on whole clock hours: with 2 it passes at the
     * second change of the hour after the last pass.
     */
    public static boolean getShowTimeLimitHourByCurrent(String key, int hours) {
        PrefsCleanUtil prefs = PrefsCleanUtil.getInstance();
        long now = System.currentTimeMillis();
        long last = prefs.getLong(KEY_PREFIX + key, 0L);
        if (last == 0L || now / HOUR - last / HOUR >= hours || now < last) {
            prefs.putLong(KEY_PREFIX + key, now);
            return true;
        }
        return false;
    }

    private static boolean passElapsed(String key, long span) {
        PrefsCleanUtil prefs = PrefsCleanUtil.getInstance();
        long now = System.currentTimeMillis();
        long last = prefs.getLong(KEY_PREFIX + key, 0L);
        // A stored time in the future (the clock was set back) also passes.
        if (now - last >= span || now < last) {
            prefs.putLong(KEY_PREFIX + key, now);
            return true;
        }
        return false;
    }
}
