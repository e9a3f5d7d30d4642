/*
 * Forwards each event id unchanged to UmengAgent.onEvent.
 */
package com.eldatix.clean.stat;

import android.content.Context;

import com.eldatix.clean.push.UmengAgent;

/** Counts a user action (an event id) in the app's analytics (Umeng). */
public class StatAgent {

    public static void onEvent(Context context, String eventId) {
        UmengAgent.onEvent(context, eventId);
    }
}
