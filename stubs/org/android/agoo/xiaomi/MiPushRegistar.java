// Stand-in for Umeng's Xiaomi push channel org.android.agoo.xiaomi.MiPushRegistar, written for this project.
package org.android.agoo.xiaomi;

import android.content.Context;

/** The vendor channel is not rebuilt: registering is accepted and does nothing else. */
public class MiPushRegistar {
    public static void register(Context context, String appId, String appKey) {
        // Accepted: pushes reach the app through PushAgent only.
    }
}
