/*
 * Passes the context and event id to MobclickAgent.onEvent unchanged, adding no parameters or
 * checks.
 */
package com.eldatix.clean.push;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/** Counts a user action (an event id) in the analytics. */
public class EventAgent {
    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }
}
