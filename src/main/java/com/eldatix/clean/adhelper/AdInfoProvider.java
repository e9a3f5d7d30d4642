/*
 * Contract for building ad-info objects of type T, either singly for one ad type or all at once.
 */
package com.eldatix.clean.adhelper;

import java.util.List;

public interface AdInfoProvider<T> {
    T prepareAdInfo(String adsCode, String adType , String apkSource);

    List<T> prepareAllAdInfo(String adsCode, String apkSource);
}
