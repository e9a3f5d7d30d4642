/*
 * Holds the signed-in user's profile as the app server returns it, parsed from JSON by the
 * JsonResponseParser named in the HttpResponse annotation; the status fields come from
 * BaseResponseData and the profile fields sit in the nested detail object.
 */
package com.eldatix.clean.entity;

import com.eldatix.clean.http.BaseResponseData;
import com.eldatix.clean.http.JsonResponseParser;

import java.io.Serializable;

import org.xutils.http.annotation.HttpResponse;

/** The signed-in user's profile on the app server. */
@HttpResponse(parser = JsonResponseParser.class)
public class CleanSelfUserInfo extends BaseResponseData implements Serializable {
    /**
     * Only the parser fills detail, since there is no setter, so it stays null when the answer
     * leaves it out.
     */
    private DetailBean detail;

    public DetailBean getDetail() {
        return detail;
    }

    public static class DetailBean implements Serializable {
        private String soleID;
        private String nickName;
        private String headImg;

        public String getSoleID() {
            return soleID;
        }

        public String getNickName() {
            return nickName;
        }

        public String getHeadImg() {
            return headImg;
        }
    }
}
