/*
 * Gson model of the category list: a "tab" array whose entries carry an id, a title and a vip
 * level that also serves as the list item type.
 */
package com.meltanor.module.psongs.model;

import com.google.gson.annotations.SerializedName;
import com.ralnoren.easy.songs.model.MultiTypeItem;

import java.util.List;

public class CategoryResponse {

    @SerializedName("tab")
    private List<CategoryTab> tabs;

    public List<CategoryTab> getTabs() {
        return tabs;
    }

    public static class CategoryTab implements MultiTypeItem {

        @Override
        public int getItemType() {
            return vipLevel;
        }

        @SerializedName("id")
        private String tabId;
        @SerializedName("title")
        private String title;
        /**
         * 1.非会员课程 2.会员课程
         */
        @SerializedName("vip")
        private int vipLevel = 1;

        /**
         * vipLevel stays 1 when the JSON has no "vip" key, because Gson keeps the field
         * initializer through the implicit no-arg constructor.
         */
        public boolean isVip() {
            return vipLevel == 2;
        }

        public String getTabId() {
            return tabId;
        }

        public String getTitle() {
            return title;
        }

    }

}
