/*
 * Stores per-ad-place advertising state in preferences through the PrefsCleanUtil singleton, with
 * nothing held in memory. Each key is the place code followed by a fixed suffix ("adlist",
 * "updateTime", "carouselCount", "currentcount", "selfAd", "selfClick", "selfShow"), so values for
 * different places never overwrite each other. Two self-ad counters use a different key: one is a
 * single key shared by every place, and the other is keyed by a style number. Callers share state
 * only through the preference store, so a value written here is seen by any later reader of the
 * same key.
 */
package com.eldatix.clean.cleandone;

import com.eldatix.clean.entity.ADFloatInfo;
import com.eldatix.clean.entity.AdControllerInfoList;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.PrefsCleanUtil;

public class AdPrefsCache {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static AdPrefsCache instance = new AdPrefsCache();

    public static AdPrefsCache getInstance() {
        return instance;
    }

    /**
     * A null place code still works through string concatenation and is stored under "nulladlist".
     */
    public void putAdControllerInfoList(String adPlaceCode,AdControllerInfoList info) {
            PrefsCleanUtil.getInstance().putObject(adPlaceCode+"adlist", info);
            // The log line reads the object back from preferences, so each put also costs one
            // extra read and deserialisation.
            Logger.i(Logger.TAG, "CleanAd", "CleanDonePreferentDataUtil putAdControllerInfoList 缓存广告配置 AdPlaceCode "+adPlaceCode+" info " + PrefsCleanUtil.getInstance().getObject(adPlaceCode+"adlist", AdControllerInfoList.class));
    }

    public AdControllerInfoList getAdControllerInfoList(String adPlaceCode){
        return PrefsCleanUtil.getInstance().getObject(adPlaceCode+"adlist",AdControllerInfoList.class);
    }
    public void putAdControllerUpdateTime(String adPlaceCode,String updateTime){
        PrefsCleanUtil.getInstance().putString(adPlaceCode+"updateTime",updateTime);
    }
    public String getAdControllerUpdateTime(String adPalceCode){
        return PrefsCleanUtil.getInstance().getString(adPalceCode+"updateTime");
    }

    public void putAdControllerCarouselCount(String adPlaceCode,int currentPosition) {
            PrefsCleanUtil.getInstance().putInt(adPlaceCode+"carouselCount", currentPosition);
    }
    /**
     * "carouselCount" and "currentcount" are separate keys, so writing one never changes the
     * other.
     */
    public int getAdControllerCarouselCount(String adPlaceCode) {
        return PrefsCleanUtil.getInstance().getInt(adPlaceCode+"carouselCount");
    }
    /**
     * Falls back to 0 when the key is absent, which makes the first carousel entry the starting
     * index.
     */
    public int getCurrentCarouselCount(String adPlaceCode) {
        return PrefsCleanUtil.getInstance().getInt(adPlaceCode+"currentcount",0);
    }
    public void putCurrentCarouselCount(String adPlaceCode,int currentPosition){
        PrefsCleanUtil.getInstance().putInt(adPlaceCode+"currentcount", currentPosition);

    }

    //自有广告的数据缓存
    public ADFloatInfo getSelfAdCache(String adPlaceCode){
        return PrefsCleanUtil.getInstance().getObject(adPlaceCode+"selfAd", ADFloatInfo.class);
    }
    public void putSelfAdCache(String adPlaceCode,ADFloatInfo adFloatInfo){
        PrefsCleanUtil.getInstance().putObject(adPlaceCode+"selfAd",adFloatInfo);
    }

    public void putSelfAdClickRecord(String adPlaceCode, int adPlaceId) {
        PrefsCleanUtil.getInstance().putInt(adPlaceCode+"selfClick", adPlaceId);
    }

    public int getSelfAdClickRecord(String adPalceCode) {
        return PrefsCleanUtil.getInstance().getInt(adPalceCode+"selfClick");
    }
    public void putSelfAdShowRecord(String adPlaceCode, int position) {
        PrefsCleanUtil.getInstance().putInt(adPlaceCode+"selfShow", position);
    }
    public int getSelfAdShowRecord(String adPalceCode) {
        return PrefsCleanUtil.getInstance().getInt(adPalceCode+"selfShow");
    }
    /**
     * The key carries no place code, so this counter is shared by every ad place.
     */
    public int getCurrentSelfAdCarouselNum(){
        return PrefsCleanUtil.getInstance().getInt("currentSelfAdNum",0);
    }
    public void putCurrentSelfAdCarouselNum(int currentNum){
        PrefsCleanUtil.getInstance().putInt("currentSelfAdNum", currentNum);
    }
    /**
     * The key is the style number followed by a suffix, so style 3 reads "3currentSelfAdStyleNum";
     * it falls back to 0 when unset.
     */
    public int getCurrentSelfAdStyleCarouselNum(int mStyle){
        return PrefsCleanUtil.getInstance().getInt(mStyle+"currentSelfAdStyleNum",0);
    }
    public void putCurrentSelfAdStyleCarouselNum(int mStyle, int currentNum) {
        PrefsCleanUtil.getInstance().putInt(mStyle+"currentSelfAdStyleNum", currentNum);
    }
}
