/*
 * Gson model of a media-list response: the "data" array becomes MediaItem objects, each of which
 * may carry several URL and name fields. The item getters pick the first non-empty candidate, so
 * callers don't need to know which keys the server filled. Every item reports type 1 to the
 * multi-type adapter.
 */
package com.ralnoren.easy.songs.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MediaListResponse {
    @SerializedName(value = "data")
    private ArrayList<MediaItem> items;

    public ArrayList<MediaItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<MediaItem> items) {
        this.items = items;
    }

    public static class MediaItem implements MultiTypeItem {
        @SerializedName(value = "name")
        private String name;
        @SerializedName(value = "title")
        private String title;

        /**
         * Falls back to video_img when picUrl is null or empty; the fallback may itself be null.
         */
        public String getCoverUrl() {
            if (TextUtils.isEmpty(picUrl)) {
                return videoImg;
            } else {
                return picUrl;
            }
        }

        /**
         * Checks url, then video_url, then audio_url. For example, an empty url with video_url set
         * returns video_url.
         */
        public String getPlayUrl() {
            if (!TextUtils.isEmpty(url)) {
                return url;
            }
            if (!TextUtils.isEmpty(videoUrl)) {
                return videoUrl;
            }
            if (!TextUtils.isEmpty(audioUrl)) {
                return audioUrl;
            }

            // Reached only when all three are empty, so it returns url unchanged, whether null or
            // empty.
            return url;
        }

        /**
         * Uses title when name is null or empty.
         */
        public String getDisplayName() {
            if (TextUtils.isEmpty(name)) {
                return title;
            } else {
                return name;
            }
        }

        @SerializedName(value = "audio_url")
        private String audioUrl;
        @SerializedName(value = "url")
        private String url;
        @SerializedName(value = "picUrl")
        private String picUrl;
        @SerializedName(value = "video_url")
        private String videoUrl;
        @SerializedName(value = "video_img")
        private String videoImg;

        /**
         * The picture of a static wallpaper; CallPreAct needs it before setting one.
         */
        public String getPicUrl() {
            return picUrl;
        }

        @Override
        public int getItemType() {
            return 1;
        }
    }
}
