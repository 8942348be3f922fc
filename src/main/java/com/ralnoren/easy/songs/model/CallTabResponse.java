/*
 * Gson model of a tab-list response whose "data" array becomes a list of tab entries, each with an
 * icon, a sort title and a display title. Gson fills the private fields by reflection through the
 * serialized names, and the getters return whatever parsing left.
 */
package com.ralnoren.easy.songs.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CallTabResponse {

    @SerializedName(value = "data")
    private List<CallTabItem> tabs;

    /**
     * Returns null when the response had no "data" key, because Gson leaves absent fields unset.
     */
    public List<CallTabItem> getTabs() {
        return tabs;
    }

    public static class CallTabItem{
        @SerializedName(value = "icon")
        private String icon;
        @SerializedName(value = "sortTitle")
        private String sortTitle;

        public String getSortTitle() {
            return sortTitle;
        }

        @SerializedName(value = "showTitle")
        private String showTitle;

        public String getShowTitle() {
            return showTitle;
        }

        @Override
        public String toString() {
            return "CallTabDetailBean{" +
                    "icon='" + icon + '\'' +
                    ", sortTitle='" + sortTitle + '\'' +
                    ", showTitle='" + showTitle + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "CallTabListBean{" +
                "data=" + tabs +
                '}';
    }
}
