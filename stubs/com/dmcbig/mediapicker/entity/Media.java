// Stand-in for dmcbig MediaPicker's Media (not served): one picked file.
package com.dmcbig.mediapicker.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries only path, name and size; the library's Media also has fields such as type and time.
 */
public class Media implements Parcelable {
    public String path;
    public String name;
    public long size;

    public Media(String path, String name, long size) {
        this.path = path;
        this.name = name;
        this.size = size;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(name);
        dest.writeLong(size);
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
