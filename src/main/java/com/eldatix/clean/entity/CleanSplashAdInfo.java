/*
 * Splash-picture answer: the BaseResponseData status plus a BanerInfo detail that is read-only
 * here and filled only by the JSON parser.
 */
package com.eldatix.clean.entity;

import com.eldatix.clean.http.BaseResponseData;

/** Answer of the own-splash-picture request; detail is null when there is none. */
public class CleanSplashAdInfo extends BaseResponseData {
    private BanerInfo detail;

    public BanerInfo getDetail() {
        return detail;
    }
}
