/*
 * Adds the found apps to the status of BaseResponseData; getApkList returns null until the field
 * is filled.
 */
package com.eldatix.clean.model;

import com.eldatix.clean.entity.ApkInfo;
import com.eldatix.clean.http.BaseResponseData;

import java.util.List;

/** Answer of the app-store keyword search and of the hot-search list: the apps found. */
public class ApkListData extends BaseResponseData {
    private List<ApkInfo> apkList;

    public List<ApkInfo> getApkList() {
        return apkList;
    }
}
