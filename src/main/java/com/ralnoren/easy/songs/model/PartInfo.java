package com.ralnoren.easy.songs.model;

public class PartInfo {
	private int imageId;
	private int partId;
	private String desc;
	private int partTypeId;


	public PartInfo(int imageId, int partTypeId, String desc, int step) {
		this.imageId = imageId;
		this.partId = partTypeId;
		this.desc = desc;
		this.partTypeId = step;
	}

	/**
	 * Takes the same argument order as the constructor. The constructor stores its second argument
	 * in partId and its fourth in partTypeId.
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
