/*
 * Holds at most one Toast. show() first cancels any previous toast, then makes a new centred long
 * toast from the application context. close() cancels the toast and forgets it, so a second call
 * to close does nothing.
 */
package com.eldatix.clean.view;

import android.view.Gravity;
import android.widget.Toast;

import com.mc.clean.R;
import com.eldatix.clean.activity.CleanAppApplication;

/**
 * Hint shown over the system folder picker when the app asks for write access to the SD card: it
 * tells the user to pick the card's root and allow access. close() takes it away early.
 */
public class ToastSdMessage {

    private Toast toast;

    public void show() {
        close();
        toast = Toast.makeText(CleanAppApplication.getInstance(), R.string.views_sd_permission_hint, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public void close() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
