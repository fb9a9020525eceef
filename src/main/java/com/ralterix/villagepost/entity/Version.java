/*
 * Describes an available release: its notes, its download URL and whether the update is forced.
 * UpdateVersionDialog reads these fields after receiving the object through a Bundle. Reading and
 * writing the Parcel use the same order: the int version, three strings, then forceUpdate as a
 * byte.
 */
package com.ralterix.villagepost.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 版本信息
 */
public class Version implements Parcelable {
    /**
     * version : 2
     * versionName : 1.0.1
     * updateContent : 新增功能1：xxx；bug修复：xxxxxx。
     * androidDownloadUrl : http://203.0.113.10:50003/nlh/files/133398487303307264.apk
     * forceUpdate : false
     */
    public int version;
    public String versionName;
    public String updateContent;
    public String androidDownloadUrl;
    public boolean forceUpdate;


    protected Version(Parcel in) {
        version = in.readInt();
        versionName = in.readString();
        updateContent = in.readString();
        androidDownloadUrl = in.readString();
        // Any non-zero byte reads as true, while writeToParcel only ever writes 1 or 0.
        forceUpdate = in.readByte() != 0;
    }

    public static final Creator<Version> CREATOR = new Creator<Version>() {
        @Override
        public Version createFromParcel(Parcel in) {
            return new Version(in);
        }

        @Override
        public Version[] newArray(int size) {
            return new Version[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(version);
        dest.writeString(versionName);
        dest.writeString(updateContent);
        dest.writeString(androidDownloadUrl);
        dest.writeByte((byte) (forceUpdate ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
