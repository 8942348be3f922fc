/*
 * A Parcelable song record. writeToParcel and the Parcel constructor must handle the same fields
 * in the same order: strings, then five ints, then summary and parts. cover and checked are never
 * written, so a copy rebuilt from a Parcel has a null cover and checked false. Every other field
 * is copied.
 */
package com.ralnoren.easy.songs.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.easy.songs.utils.ShareItem;

import java.util.ArrayList;

public class SongInfo implements Parcelable {
	private String code;
	private String title;
	private String subtitle;
	private Bitmap cover;
	private int rank;
	private int index;
	private int pageSize = 0;
	private boolean checked = false;

	private int type;
	private int weight;

	private String summary;
	private ArrayList<ShareItem> parts;
	
	public SongInfo(){}
	
	/**
	 * Reads must mirror writeToParcel exactly. A field added to one without the other shifts every
	 * later read.
	 */
	protected SongInfo(Parcel in) {
		code = in.readString();
		title = in.readString();
		subtitle = in.readString();
		rank = in.readInt();
		index = in.readInt();
		type = in.readInt();
		weight = in.readInt();
		pageSize = in.readInt();
		summary = in.readString();
		// The list is rebuilt from ShareItem.CREATOR, which writeTypedList's format requires. A
		// null parts list comes back as null.
		parts = in.createTypedArrayList(ShareItem.CREATOR);
	}

	public boolean isChecked() {
		return checked;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Bitmap getCover() {
		return cover;
	}

	public int getRank() {
		return rank;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public ArrayList<ShareItem> getParts() {
		return parts;
	}

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(code);
		dest.writeString(title);
		dest.writeString(subtitle);
		dest.writeInt(rank);
		dest.writeInt(index);
		dest.writeInt(type);
		dest.writeInt(weight);
		dest.writeInt(pageSize);
		dest.writeString(summary);
		dest.writeTypedList(parts);
	}

	/**
	 * Used by Android to rebuild SongInfo from a Parcel and to size arrays of it.
	 */
	public static final Creator<SongInfo> CREATOR = new Creator<SongInfo>() {
		@Override
		public SongInfo createFromParcel(Parcel in) {
			return new SongInfo(in);
		}

		@Override
		public SongInfo[] newArray(int size) {
			return new SongInfo[size];
		}
	};

}
