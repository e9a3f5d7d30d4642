/*
 * Hands the SDK's AppInfo the app id and a per-installation id, which is read from the app's
 * preferences or first written there.
 */
package com.eldatix.clean.ttgame;

import android.content.Context;
import android.text.TextUtils;

import com.cmcm.cmgame.utils.AppInfo;
import com.eldatix.clean.util.PrefsCleanUtil;

import java.util.UUID;

/**
 * Starts the game SDK's network part: it gets the app id and an id for this installation, which
 * every game request then carries in its common parameters.
 */
public class CmGameSdkInitializer {

    /** Placeholder, as for the other SDK ids of this app. */
    private static final String CMGAME_APP_ID = "YOUR_CMGAME_APP_ID";
    private static final String KEY_CLIENT_IID = "clean_cmgame_client_iid";

    public void initCmGameSdk(Context context) {
        AppInfo.init(context, CMGAME_APP_ID, getClientIid());
    }

    /** Made once per installation and kept in the app's preferences. */
    private static String getClientIid() {
        String iid = PrefsCleanUtil.getInstance().getString(KEY_CLIENT_IID, null);
        // A missing or empty value makes a new 32-character hex id: a random UUID with its four
        // dashes removed.
        if (TextUtils.isEmpty(iid)) {
            iid = UUID.randomUUID().toString().replace("-", "");
            // Written back so later launches reuse it; clearing the app's data makes a new one.
            PrefsCleanUtil.getInstance().putString(KEY_CLIENT_IID, iid);
        }
        return iid;
    }
}
