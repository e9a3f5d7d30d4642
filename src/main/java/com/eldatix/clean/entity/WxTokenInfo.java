/*
 * Read-only result of the token exchange. The snake-case field name matches WeChat's JSON key, and
 * the annotation has xUtils parse the body with JsonResponseParser.
 */
package com.eldatix.clean.entity;

import com.eldatix.clean.http.BaseResponseData;
import com.eldatix.clean.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * WeChat's answer to the sign-in code: access token and the user's openid (WeChat's JSON names).
 */
@HttpResponse(parser = JsonResponseParser.class)
public class WxTokenInfo extends BaseResponseData {
    private String access_token;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }
}
