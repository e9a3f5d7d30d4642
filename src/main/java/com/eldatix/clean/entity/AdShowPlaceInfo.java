/*
 * Carries a list of server-side settings as name/value strings. The values are never converted
 * here, so callers parse configValue themselves and must cope with a null apkList.
 */
package com.eldatix.clean.entity;

import com.eldatix.clean.http.BaseResponseData;

import java.util.List;

/** Server-side config list ("aggAdsPosition" and similar): name/value pairs in apkList. */
public class AdShowPlaceInfo extends BaseResponseData {
    private List<ApkListBean> apkList;

    public List<ApkListBean> getApkList() {
        return apkList;
    }

    public static class ApkListBean {
        private String configName;
        private String configValue;

        public String getConfigName() {
            return configName;
        }

        public String getConfigValue() {
            return configValue;
        }
    }
}
