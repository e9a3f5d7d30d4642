/*
 * Broadcast receiver whose onReceive does nothing; its static fields hold an action string and an
 * id starting at -2.
 */
package com.eldatix.clean.wxclean;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WxNotifyRefrshReceiver extends BroadcastReceiver {
    public static int refreshId = -2;
    public static String refreshAction = "wx_refresh_action";

    @Override
    public void onReceive(Context context, Intent intent) {
    }

}
