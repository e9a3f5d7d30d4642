// Stand-in for the Toutiao/Pangle SDK class com.bytedance.sdk.openadsdk.core.nativeexpress.NativeExpressView, written for this project.
package com.bytedance.sdk.openadsdk.core.nativeexpress;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

/** View of a template (express) ad: a plain FrameLayout with a TextView of the ad's text. */
public class NativeExpressView extends FrameLayout {

    public NativeExpressView(Context context, String text) {
        super(context);
        TextView textView = new TextView(context);
        textView.setText(text);
        addView(textView);
    }
}
