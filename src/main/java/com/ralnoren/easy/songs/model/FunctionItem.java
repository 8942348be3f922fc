/*
 * A function entry filled by Gson from JSON keys. itemId keeps its initializer value of 1 when the
 * key is absent, which gives getItemType() a default of 1. getFunctionType() maps functionId to an
 * icon through VipIcons rather than returning a stored field.
 */
package com.ralnoren.easy.songs.model;

import com.google.gson.annotations.SerializedName;
import com.easy.songs.utils.VipIcons;

public class FunctionItem implements MultiTypeItem {
	@SerializedName("needLevel")
	private int needLevel;
	@SerializedName("name")
	private String name;
	@SerializedName("functionId")
	private int functionId;
	@SerializedName("image_url")
	private String imageUrl;
	@SerializedName("itemId")
	private int itemId = 1;

	public String getImageUrl() {
		return imageUrl;
	}

	public int getNeedLevel() {
		return needLevel;
	}

	public String getName() {
		return name;
	}

	public int getFunctionId() {
		return functionId;
	}

	@Override
	public int getItemType() {
		return itemId;
	}

	public int getFunctionType() {
		return VipIcons.getVipIconRes(functionId);
	}
}
