/*
 * Holds a response payload of banner entries, a record count and a description, and makes it
 * Parcelable so it can travel in a Bundle. The Parcel constructor reads the list, the int and the
 * string in the same order that writeToParcel writes them.
 */
package com.eldatix.clean.apprecommend;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldatix.clean.http.BaseResponseData;

import java.util.List;

public class AppBoutiqueData extends BaseResponseData implements Parcelable {

	public List<AppRecommendBannerInfo> apkList;
	public int recordCount;
	public String description;

    public AppBoutiqueData() {
    }

    /**
     * Must read in writeToParcel's order; a mismatch shifts every later field.
     */
    protected AppBoutiqueData(Parcel in) {
        this.apkList = in.createTypedArrayList(AppRecommendBannerInfo.CREATOR);
        this.recordCount = in.readInt();
        this.description = in.readString();
    }

    public static final Creator<AppBoutiqueData> CREATOR = new Creator<AppBoutiqueData>() {
        @Override
        public AppBoutiqueData createFromParcel(Parcel source) {
            return new AppBoutiqueData(source);
        }

        @Override
        public AppBoutiqueData[] newArray(int size) {
            return new AppBoutiqueData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.apkList);
        dest.writeInt(this.recordCount);
        dest.writeString(this.description);
    }
}
