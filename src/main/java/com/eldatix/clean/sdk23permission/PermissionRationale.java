/*
 * Logs the permissions and goes on with the request at once, without showing anything to the user.
 */
package com.eldatix.clean.sdk23permission;

import android.content.Context;

import com.eldatix.clean.sdk23permission.lib.PermissionRequest;
import com.eldatix.clean.util.Logger;

import java.util.List;

/**
 * What to do when the system asks for a rationale (the user denied before): the app's own
 * permission page has already explained the need, so the request goes on at once.
 */
public class PermissionRationale implements PermissionRequest.Rationale {

    @Override
    public void showRationale(Context context, List<String> permissions, PermissionRequest.Executor executor) {
        Logger.i(Logger.TAG, "devuser", "PermissionRationale asking again for " + permissions);
        // execute asks the system again; cancel is never called here, so this hook never ends a
        // request as denied.
        executor.execute();
    }
}
