/*
 * Holds the parsed reply for an ad place that uses one entry. The @HttpResponse annotation makes
 * xUtils hand the raw reply to JsonResponseParser, and the entry type inherits every field of the
 * list form.
 */
package com.eldatix.clean.entity;

import com.eldatix.clean.http.BaseResponseData;
import com.eldatix.clean.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/** Ad config of one single-ad place (splash): one detail entry. */
@HttpResponse(parser = JsonResponseParser.class)
public class AdControllerInfo extends BaseResponseData {
    /**
     * There is no setter and no initializer, so this stays null unless the parser filled it.
     */
    private DetailBean detail;

    public DetailBean getDetail() {
        return detail;
    }

    /** Same fields as the list form's entries. */
    public static class DetailBean extends AdControllerInfoList.DetailBean {
    }
}
