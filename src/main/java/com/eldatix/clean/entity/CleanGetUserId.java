/*
 * Parses the reply that maps a WeChat account to the app server's id, using JsonResponseParser.
 */
package com.eldatix.clean.entity;

import com.eldatix.clean.http.BaseResponseData;
import com.eldatix.clean.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/** The app server's user id for a WeChat account. */
@HttpResponse(parser = JsonResponseParser.class)
public class CleanGetUserId extends BaseResponseData {
    private DetailBean detail;

    public DetailBean getDetail() {
        return detail;
    }

    public static class DetailBean {
        /**
         * Read only through detail, so both detail and soleID may be null when the reply lacks
         * them.
         */
        private String soleID;

        public String getSoleID() {
            return soleID;
        }
    }
}
