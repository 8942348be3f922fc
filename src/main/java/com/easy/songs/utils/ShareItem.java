/*
 * Parcelable carrier of shared media details: type, title, cover, artist and duration.
 */
package com.easy.songs.utils;

import android.os.Parcel;
import android.os.Parcelable;

public class ShareItem implements Parcelable {

    private String type;
    private String title;
    private String cover;

    private String  artist;

    /**
     * Artist and duration have no getters here and are carried only through the parcel.
     */
    private int  duration;

    public ShareItem() {

    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them. A mismatch shifts every
     * later value.
     */
    protected ShareItem(Parcel in) {
        type = in.readString();
        title = in.readString();
        cover = in.readString();
        artist = in.readString();
        duration = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(title);
        dest.writeString(cover);
        dest.writeString(artist);
        dest.writeInt(duration);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    /**
     * Parcelable needs this static CREATOR to rebuild instances and arrays from a parcel.
     */
    public static final Creator<ShareItem> CREATOR = new Creator<ShareItem>() {
        @Override
        public ShareItem createFromParcel(Parcel in) {
            return new ShareItem(in);
        }

        @Override
        public ShareItem[] newArray(int size) {
            return new ShareItem[size];
        }
    };
}
