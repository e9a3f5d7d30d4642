/*
 * Formats the current time as a 14-digit local time stamp; Locale.US keeps the digits ASCII.
 */
package com.seldeno.next.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time stamps for request tokens.
 */
public class TimeUtil2 {
    /** The current local time as yyyyMMddHHmmss. */
    public static String getTime() {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }
}
