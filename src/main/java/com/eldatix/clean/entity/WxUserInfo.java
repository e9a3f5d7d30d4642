/*
 * Read-only user profile parsed from WeChat's answer through the annotation's JsonResponseParser.
 * Field names must match the JSON keys exactly, which is why they are all lower case. sex is an
 * int code; the other fields, including headimgurl, are plain text and are null when the answer
 * leaves them out.
 */
package com.eldatix.clean.entity;

import com.eldatix.clean.http.BaseResponseData;
import com.eldatix.clean.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/** WeChat's user profile (WeChat's JSON names). */
@HttpResponse(parser = JsonResponseParser.class)
public class WxUserInfo extends BaseResponseData {
    private String openid;
    private String unionid;
    private String nickname;
    private int sex;
    private String province;
    private String city;
    private String country;
    private String headimgurl;

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
