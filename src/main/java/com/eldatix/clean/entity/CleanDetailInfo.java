/*
 * Parses the app-detail reply with JsonResponseParser. detail is null unless the reply carried it.
 */
package com.eldatix.clean.entity;

import com.eldatix.clean.http.BaseResponseData;
import com.eldatix.clean.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/** Answer of the app-detail request. */
@HttpResponse(parser = JsonResponseParser.class)
public class CleanDetailInfo extends BaseResponseData {
    private AppDetailInfo detail;

    public AppDetailInfo getDetail() {
        return detail;
    }
}
