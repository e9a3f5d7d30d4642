/*
 * Callback receiving finished-page choices: a recommend ads code, a show type, intent data, a
 * title code and a business ad code.
 */
package com.eldatix.clean.cleandone;

public interface CleanDoneSelectCallback {
    void selectRecommendAdscode(String adsCode);
    void selectShowAppType(int showType);
    void selectWxFuncShowType(CleanDoneIntentDataInfo intentData);
    void selectTopTitle(String adsCode);
    void selectBusinessAd(String codeAds);
}
