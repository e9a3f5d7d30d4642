/*
 * Holds a three-part address as a Parcelable. writeToParcel and CREATOR must keep the same field
 * order, or the values land in the wrong fields.
 */
package com.eldatix.clean.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** An address (province, city, district), passed as a Parcelable extra. */
public class City implements Parcelable {
    private String province;
    private String city;
    private String district;

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public City(String province, String city, String district) {
        this.province = province;
        this.city = city;
        this.district = district;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is province, city, district, and the read order below must match it
        // exactly.
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(district);
    }

    public static final Creator<City> CREATOR = new Creator<City>() {
        @Override
        public City createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the three readString calls get province,
            // city and district in the order they were written.
            return new City(in.readString(), in.readString(), in.readString());
        }

        @Override
        public City[] newArray(int size) {
            return new City[size];
        }
    };
}
