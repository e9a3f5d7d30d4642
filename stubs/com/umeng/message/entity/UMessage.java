// Stand-in for Umeng's com.umeng.message.entity.UMessage, written for this project.
package com.umeng.message.entity;

import org.json.JSONObject;

/** A push message, read from Umeng's JSON form: {"msg_id": ..., "body": {"custom": ...}}. */
public class UMessage {
    public String msg_id;
    /** The custom (pass-through) content; the app puts its own JSON here. */
    public String custom;

    public UMessage(JSONObject json) {
        msg_id = json.optString("msg_id", null);
        JSONObject body = json.optJSONObject("body");
        custom = (body != null ? body : json).optString("custom", null);
    }
}
