/*
 * Server answer of the skin request: the status fields from BaseResponseData plus downUrl, which
 * has no setter and is filled only by parsing.
 */
package com.eldatix.clean.entity;

import com.eldatix.clean.http.BaseResponseData;

/** Answer of the skin request: where to download the current skin (empty: default theme). */
public class CleanSkinInfo extends BaseResponseData {
    private String downUrl;

    public String getDownUrl() {
        return downUrl;
    }
}
