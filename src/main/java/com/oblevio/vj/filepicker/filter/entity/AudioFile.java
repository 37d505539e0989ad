/*
 * CREATOR rebuilds an AudioFile from a Parcel through BaseFile's reader, which reads the name and
 * then the path, in the order writeToParcel wrote them.
 */
package com.oblevio.vj.filepicker.filter.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AudioFile extends BaseFile {

    public AudioFile(String name, String path) {
        super(name, path);
    }

    protected AudioFile(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<AudioFile> CREATOR = new Parcelable.Creator<AudioFile>() {
        @Override
        public AudioFile createFromParcel(Parcel in) {
            return new AudioFile(in);
        }

        @Override
        public AudioFile[] newArray(int size) {
            return new AudioFile[size];
        }
    };
}
