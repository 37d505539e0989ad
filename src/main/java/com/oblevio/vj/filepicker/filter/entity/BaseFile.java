package com.oblevio.vj.filepicker.filter.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A file found in the media store: its name and its full path. Parcelable, since picked files
 * travel back in an Intent.
 */
public abstract class BaseFile implements Parcelable {
    private String name;
    private String path;

    public BaseFile(String name, String path) {
        this.name = name;
        this.path = path;
    }

    protected BaseFile(Parcel in) {
        // The read order must match writeToParcel: name, then path.
        name = in.readString();
        path = in.readString();
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
    }

    @Override
    public int describeContents() {
        // There are no file descriptors among the contents.
        return 0;
    }
}
