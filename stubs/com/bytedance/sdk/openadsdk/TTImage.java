// Stand-in for the Toutiao/Pangle SDK class com.bytedance.sdk.openadsdk.TTImage, written for this project.
package com.bytedance.sdk.openadsdk;

import android.text.TextUtils;

/** An image of an ad; valid when it has a url. */
public class TTImage {

    private final String imageUrl;

    TTImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(imageUrl);
    }
}
