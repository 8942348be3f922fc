/*
 * An immutable part record whose four values are fixed by the constructor or by create().
 * toString() leaves out partId, so two parts that differ only in partId print the same text.
 */
package com.ralnoren.easy.songs.model;

public class PartInfo {
	private int imageId;
	private int partId;
	private String desc;
	private int partTypeId;


	public PartInfo(int imageId, int partId, String desc, int partTypeId) {
		this.imageId = imageId;
		this.partId = partId;
		this.desc = desc;
		this.partTypeId = partTypeId;
	}

	/**
	 * Takes the same argument order as the constructor.
	 */
	public static PartInfo create(int imageId, int partId, String desc, int partTypeId) {
		return new PartInfo(imageId, partId, desc, partTypeId);
	}

	public int getPartId(){
		return partId;
	}

	public int getImageId() {
		return imageId;
	}

	public String getDesc() {
		return desc;
	}

	public int getPartTypeId() {
		return partTypeId ;
	}

	@Override
	public String toString() {
		return "LuckyCatPartInfo{" +
				"imageId=" + imageId +
				", desc='" + desc + '\'' +
				", partTypeId=" + partTypeId +
				'}';
	}
}
