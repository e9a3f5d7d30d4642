// Stand-in for Umeng's com.umeng.analytics.MobclickAgent, written for this project: keeps what the app reports.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

    /** One report: kind is "event", "pageStart", "pageEnd", "resume", "pause" or "error". */
    public static final class Record {
        public final String kind;
        public final String name;
        public final Map<String, String> attributes;

        Record(String kind, String name, Map<String, String> attributes) {
            this.kind = kind;
            this.name = name;
            this.attributes = attributes;
        }
    }

    private static final List<Record> RECORDS = Collections.synchronizedList(new ArrayList<Record>());

    /** A copy of everything reported so far, oldest first. */
    public static List<Record> getRecords() {
        synchronized (RECORDS) {
            return new ArrayList<>(RECORDS);
        }
    }

    public static void onEvent(Context context, String eventId) {
        RECORDS.add(new Record("event", eventId, null));
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        RECORDS.add(new Record("event", eventId, attributes));
    }

    public static void onPageStart(String page) {
        RECORDS.add(new Record("pageStart", page, null));
    }

    public static void onPageEnd(String page) {
        RECORDS.add(new Record("pageEnd", page, null));
    }

    public static void onResume(Context context) {
        RECORDS.add(new Record("resume", context.getClass().getName(), null));
    }

    public static void onPause(Context context) {
        RECORDS.add(new Record("pause", context.getClass().getName(), null));
    }

    public static void reportError(Context context, String error) {
        RECORDS.add(new Record("error", error, null));
    }

    public static void reportError(Context context, Throwable error) {
        RECORDS.add(new Record("error", Log.getStackTraceString(error), null));
    }
}
