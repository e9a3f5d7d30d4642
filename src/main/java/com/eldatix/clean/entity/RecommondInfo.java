/*
 * Response page of recommended apps. It carries the base response fields, a list of
 * DownloadTaskInfo entries and the total page count. Both are read-only and stay null or zero when
 * the server omits them.
 */
package com.eldatix.clean.entity;

import com.eldatix.clean.download.DownloadTaskInfo;
import com.eldatix.clean.http.BaseResponseData;

import java.util.ArrayList;

/** One page of recommended apps and how many pages there are. */
public class RecommondInfo extends BaseResponseData {
    private ArrayList<DownloadTaskInfo> apkList;
    private int countPage;

    public ArrayList<DownloadTaskInfo> getApkList() {
        return apkList;
    }

    public int getCountPage() {
        return countPage;
    }
}
