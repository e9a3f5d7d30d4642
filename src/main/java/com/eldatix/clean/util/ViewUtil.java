package com.eldatix.clean.util;

import android.view.View;

/** Sets one click listener on several views. */
public class ViewUtil {

    public static void setOnClickListener(View.OnClickListener listener, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }
}
