/*
 * Answer whose message list arrives under apkList; there is no setter, so it is filled only by
 * parsing.
 */
package com.eldatix.clean.entity;

import com.eldatix.clean.http.BaseResponseData;

import java.util.List;

/** The push messages the server wants shown as notifications. */
public class NotifyPushMsgData extends BaseResponseData {
    private List<PushMessageInfo> apkList;

    public List<PushMessageInfo> getApkList() {
        return apkList;
    }
}
