// Stand-in for the Baidu mobads SDK interface com.baidu.mobads.AdViewListener, written for this project.
package com.baidu.mobads;

import org.json.JSONObject;

/** Banner events of an {@link AdView}. */
public interface AdViewListener {
    void onAdReady(AdView adView);

    void onAdShow(JSONObject info);

    void onAdClick(JSONObject info);

    void onAdFailed(String reason);

    void onAdSwitch();

    void onAdClose(JSONObject info);
}
