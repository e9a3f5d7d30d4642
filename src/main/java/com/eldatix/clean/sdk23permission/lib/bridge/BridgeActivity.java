/*
 * Reads a request id and permission list from its intent and asks the system for them on a
 * translucent screen. Once there is a result, it calls PermissionRequest.onRequestResult with that
 * id and finishes without animation.
 */
package com.eldatix.clean.sdk23permission.lib.bridge;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

import com.eldatix.clean.sdk23permission.lib.PermissionRequest;

/**
 * Invisible screen that shows the system permission dialog for a PermissionRequest and hands the
 * answer back to it.
 */
public class BridgeActivity extends Activity {

    public static final String KEY_REQUEST_ID = "permission_request_id";
    public static final String KEY_PERMISSIONS = "permission_request_permissions";
    private static final int CODE_PERMISSIONS = 1;

    private int requestId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it applies to this window.
        setTheme(android.R.style.Theme_Translucent_NoTitleBar);
        super.onCreate(savedInstanceState);
        // A missing extra gives 0, which matches no pending request, so the answer is then
        // dropped.
        requestId = getIntent().getIntExtra(KEY_REQUEST_ID, 0);
        String[] permissions = getIntent().getStringArrayExtra(KEY_PERMISSIONS);
        // With nothing to ask, or below API 23, it answers and closes at once.
        if (permissions == null || permissions.length == 0 || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            answer();
        } else if (savedInstanceState == null) {
            // Asked only on first creation, so a recreated screen does not ask a second time.
            requestPermissions(permissions, CODE_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any answer, granted or not, is passed on; the request reads the grant state itself.
        if (requestCode == CODE_PERMISSIONS) {
            answer();
        }
    }

    private void answer() {
        PermissionRequest.onRequestResult(requestId);
        finish();
        overridePendingTransition(0, 0);
    }
}
