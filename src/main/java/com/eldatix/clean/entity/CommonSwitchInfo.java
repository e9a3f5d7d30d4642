/*
 * Server answer carrying two lists of name/status pairs. Neither list has a setter, so both come
 * only from parsing and are null when the answer leaves them out.
 */
package com.eldatix.clean.entity;

import com.eldatix.clean.http.BaseResponseData;

import java.util.List;

/** Server switches: each entry's status 1 turns the named feature on. */
public class CommonSwitchInfo extends BaseResponseData {
    private List<ApkListBean> apkList;
    private List<ApkListBean> list;

    public List<ApkListBean> getApkList() {
        return apkList;
    }

    public List<ApkListBean> getList() {
        return list;
    }

    public static class ApkListBean {
        private String name;
        private int status;

        public String getName() {
            return name;
        }

        /**
         * status defaults to 0 when the entry does not carry it, which leaves the feature off.
         */
        public int getStatus() {
            return status;
        }
    }
}
