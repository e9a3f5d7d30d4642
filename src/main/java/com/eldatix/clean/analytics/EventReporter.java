/*
 * Passes the event id straight to UmengAgent.onEvent with the given context, adding no logic of
 * its own.
 */
package com.eldatix.clean.analytics;

import android.content.Context;

import com.eldatix.clean.push.UmengAgent;

/** Counts a user action (an event id) in the app's analytics (Umeng). */
public class EventReporter {

    public static void onEvent(Context context, String eventId) {
        UmengAgent.onEvent(context, eventId);
    }
}
