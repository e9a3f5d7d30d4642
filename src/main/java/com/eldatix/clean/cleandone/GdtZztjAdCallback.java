/*
 * Single-method callback that delivers a GDT content-ad list, one ContentAdData, the source page
 * string and an AdControllerInfo.
 */
package com.eldatix.clean.cleandone;

import com.qq.e.ads.contentad.ContentAdData;
import com.eldatix.clean.entity.AdControllerInfo;

import java.util.List;

public interface GdtZztjAdCallback {
    void showGdtZztjAd(String comeFromWhere, List<ContentAdData> mglist, ContentAdData mContentAdData, AdControllerInfo adcontroller);

}
