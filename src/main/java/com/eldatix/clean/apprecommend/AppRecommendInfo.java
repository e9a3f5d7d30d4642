/*
 * Parcelable record for one recommended app, holding its identity, display text, download URL,
 * version strings, size, counts and an MD5 value. writeToParcel and the Parcel constructor move
 * every field by position, so both must list the fields in exactly the same order and with
 * matching types. CREATOR is how Parcel and typed lists such as AppRecommendBannerInfo.apkList
 * rebuild instances.
 */
package com.eldatix.clean.apprecommend;

import android.os.Parcel;
import android.os.Parcelable;

public class AppRecommendInfo implements Parcelable {

    public int id;
    public String icon;
    public String hotUrl;
    public String packName;
    public String appName;
    /**
     * The adapter shows this value with an MB suffix, so it is read as megabytes.
     */
    public float size;
    public int type;
    public int grade;
    public String content;
    public int downCount;
    public String downUrl;
    /**
     * Kept as text; callers parse it to an int when they compare versions or start a download.
     */
    public String verCode;
    public String verName;
    public int packType;
    public String classCode;
    public String detailUrl;
    public String source;
    public int isCost;
    public String apkMd5;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.icon);
        dest.writeString(this.hotUrl);
        dest.writeString(this.packName);
        dest.writeString(this.appName);
        dest.writeFloat(this.size);
        dest.writeInt(this.type);
        dest.writeInt(this.grade);
        dest.writeString(this.content);
        dest.writeInt(this.downCount);
        dest.writeString(this.downUrl);
        dest.writeString(this.verCode);
        dest.writeString(this.verName);
        // classCode is written before packType here, which differs from the declaration order, and
        // the constructor reads it in that same position; swapping either side alone would shift
        // every later field.
        dest.writeString(this.classCode);
        dest.writeInt(this.packType);
        dest.writeString(this.detailUrl);
        dest.writeString(this.source);
        dest.writeInt(this.isCost);
        dest.writeString(this.apkMd5);
    }

    public AppRecommendInfo() {
    }

    protected AppRecommendInfo(Parcel in) {
        this.id = in.readInt();
        this.icon = in.readString();
        this.hotUrl = in.readString();
        this.packName = in.readString();
        this.appName = in.readString();
        this.size = in.readFloat();
        this.type = in.readInt();
        this.grade = in.readInt();
        this.content = in.readString();
        this.downCount = in.readInt();
        this.downUrl = in.readString();
        this.verCode = in.readString();
        this.verName = in.readString();
        this.classCode = in.readString();
        this.packType = in.readInt();
        this.detailUrl = in.readString();
        this.source = in.readString();
        this.isCost = in.readInt();
        this.apkMd5 = in.readString();
    }

    public static final Creator<AppRecommendInfo> CREATOR = new Creator<AppRecommendInfo>() {
        @Override
        public AppRecommendInfo createFromParcel(Parcel source) {
            return new AppRecommendInfo(source);
        }

        @Override
        public AppRecommendInfo[] newArray(int size) {
            return new AppRecommendInfo[size];
        }
    };
}
