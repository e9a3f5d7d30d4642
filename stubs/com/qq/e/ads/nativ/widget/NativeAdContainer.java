// Stand-in for the GDT (com.qq.e) SDK class com.qq.e.ads.nativ.widget.NativeAdContainer, written for this project.
package com.qq.e.ads.nativ.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Container the app lays a self-rendered GDT ad out in; see NativeUnifiedADData.bindAdToView. */
public class NativeAdContainer extends FrameLayout {

    public NativeAdContainer(Context context) {
        super(context);
    }

    public NativeAdContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
