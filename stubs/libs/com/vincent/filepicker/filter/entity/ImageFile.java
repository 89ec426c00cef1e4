/*
 * Stand-in for ImageFile from the MultiType-FilePicker library (com.vincent.filepicker), written
 * for this project. A Parcelable holding the path of one picked image; the app only reads
 * getPath(). The id, name, size, bucket, date and orientation fields of the library are left out.
 */
package com.vincent.filepicker.filter.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageFile implements Parcelable {

    private final String path;

    public ImageFile(String path) {
        this.path = path;
    }

    protected ImageFile(Parcel in) {
        path = in.readString();
    }

    public String getPath() {
        return path;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImageFile> CREATOR = new Creator<ImageFile>() {
        @Override
        public ImageFile createFromParcel(Parcel in) {
            return new ImageFile(in);
        }

        @Override
        public ImageFile[] newArray(int size) {
            return new ImageFile[size];
        }
    };
}
