/*
 * Sends Umeng events with the application context or one given by the caller. Every path checks
 * the skip flag before calling MobclickAgent.
 */
package com.seldeno.next.util;

import android.content.Context;

import com.seldeno.next.config.UmengRequestFlags;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Umeng events of the news library; nothing is sent while
 * {@link UmengRequestFlags#skipUmengRequest} is set.
 */
public class EventUtil {

    public static void onEvent(String eventId) {
        onEvent(AppContextUtil.getContext(), eventId);
    }

    /**
     * With count set the event is sent as a counting event (attribute "count" = 1), so its
     * occurrences can be summed; otherwise as a plain event.
     */
    public static void onEvent(String eventId, boolean count) {
        // A plain event goes through the context overload, which checks the skip flag itself.
        if (!count) {
            onEvent(eventId);
            return;
        }
        if (UmengRequestFlags.skipUmengRequest) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("count", "1");
        MobclickAgent.onEvent(AppContextUtil.getContext(), eventId, map);
    }

    public static void onEvent(Context context, String eventId) {
        if (UmengRequestFlags.skipUmengRequest) {
            return;
        }
        MobclickAgent.onEvent(context, eventId);
    }
}
