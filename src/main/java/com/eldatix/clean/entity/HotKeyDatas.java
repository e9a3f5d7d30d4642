/*
 * Answer holding the keyword list under apkList; there is no setter, so it is filled only by
 * parsing.
 */
package com.eldatix.clean.entity;

import com.eldatix.clean.http.BaseResponseData;

import java.util.List;

/** Hot search keywords of the app store. */
public class HotKeyDatas extends BaseResponseData {
    private List<HotKeyInfo> apkList;

    public List<HotKeyInfo> getApkList() {
        return apkList;
    }
}
