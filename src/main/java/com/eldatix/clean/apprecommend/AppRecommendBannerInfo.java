/*
 * Parcelable holder for a titled group of recommended apps: a description, an icon and a list of
 * AppRecommendInfo items. Only description, icon and apkList cross a Parcel, and they are written
 * and read in that same order, which the constructor must keep.
 */
package com.eldatix.clean.apprecommend;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldatix.clean.download.DownloadState;

import java.util.ArrayList;

public class AppRecommendBannerInfo implements Parcelable{

    public String description;
    public String icon;

    /**
     * Not written to the parcel, like backIndex and centerTextIndex, so a copy rebuilt from a
     * Parcel has null here and -1 in both indexes.
     */
    public transient DownloadState onlyOneDownloadState;
    public int backIndex = -1;
    public int centerTextIndex = -1;
    public ArrayList<AppRecommendInfo> apkList;

    public static final Creator<AppRecommendBannerInfo> CREATOR = new Creator<AppRecommendBannerInfo>() {
        @Override
        public AppRecommendBannerInfo createFromParcel(Parcel source) {
            return new AppRecommendBannerInfo(source);
        }

        @Override
        public AppRecommendBannerInfo[] newArray(int size) {
            return new AppRecommendBannerInfo[size];
        }
    };

    public AppRecommendBannerInfo() {

    }

    protected AppRecommendBannerInfo(Parcel in) {
        this.description = in.readString();
        this.icon = in.readString();
        this.apkList = in.createTypedArrayList(AppRecommendInfo.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.description);
        dest.writeString(this.icon);
        dest.writeTypedList(this.apkList);
    }
}
