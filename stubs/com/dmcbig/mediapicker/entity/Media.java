// Stand-in for dmcbig MediaPicker's Media (not served): one picked file. The obfuscated fields
// callers read: a = file name, f = size in bytes.
package com.dmcbig.mediapicker.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Media implements Parcelable {
    public String path;
    public String a;
    public long f;

    public Media(String path, String name, long size) {
        this.path = path;
        this.a = name;
        this.f = size;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(a);
        dest.writeLong(f);
    }

    public static final Creator<Media> CREATOR = new Creator<Media>() {
        @Override
        public Media createFromParcel(Parcel in) {
            return new Media(in.readString(), in.readString(), in.readLong());
        }

        @Override
        public Media[] newArray(int size) {
            return new Media[size];
        }
    };
}
