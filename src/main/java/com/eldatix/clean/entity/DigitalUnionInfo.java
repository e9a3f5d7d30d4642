/*
 * Carries six int counters parsed from an HTTP JSON response, with @HttpResponse routing the body
 * through JsonResponseParser, and passes them between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order, because
 * a Parcel stores values by position with no names. CREATOR is the hook Android calls to rebuild
 * an instance.
 */
package com.eldatix.clean.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldatix.clean.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class DigitalUnionInfo implements Parcelable {

    public int protocol;

    public int device_type;

    public int normal_times;

    public int duplicate_times;

    public int update_times;

    public int recall_times;

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.protocol);
        dest.writeInt(this.device_type);
        dest.writeInt(this.normal_times);
        dest.writeInt(this.duplicate_times);
        dest.writeInt(this.update_times);
        dest.writeInt(this.recall_times);
    }

    /**
     * Leaves every counter at 0 for a parser or caller to fill in.
     */
    public DigitalUnionInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes, protocol first and recall_times last; a new
     * field has to go at the same position in both methods, or every later value shifts into the
     * wrong field.
     */
    protected DigitalUnionInfo(Parcel in) {
        this.protocol = in.readInt();
        this.device_type = in.readInt();
        this.normal_times = in.readInt();
        this.duplicate_times = in.readInt();
        this.update_times = in.readInt();
        this.recall_times = in.readInt();
    }

    public static final Parcelable.Creator<DigitalUnionInfo> CREATOR = new Parcelable.Creator<DigitalUnionInfo>() {
        @Override
        public DigitalUnionInfo createFromParcel(Parcel source) {
            return new DigitalUnionInfo(source);
        }

        @Override
        public DigitalUnionInfo[] newArray(int size) {
            return new DigitalUnionInfo[size];
        }
    };

    @Override
    public String toString() {
        return "DigitalUnionInfo{" +
                "protocol=" + protocol +
                ", device_type=" + device_type +
                ", normal_times=" + normal_times +
                ", duplicate_times=" + duplicate_times +
                ", update_times=" + update_times +
                ", recall_times=" + recall_times +
                '}';
    }
}
