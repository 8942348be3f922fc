/*
 * Gson model for a response envelope made of code, msg and data, where data wraps a list of
 * MediaListResponse.MediaItem. Only data and its list have getters, and either may be null when
 * the JSON omits it.
 */
package com.ralnoren.easy.songs.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MainVideoListBean {

    @SerializedName("code")
    private int code;

    @SerializedName("data")
    private DataBean data;

    @SerializedName("msg")
    private String msg;

    @Override
    public String toString() {
        return "MainVideoListBeanLdx{" +
                "code=" + code +
                ", data=" + data +
                ", msg='" + msg + '\'' +
                '}';
    }

    public DataBean getData() {
        return data;
    }

    /**
     * 数据
     */
    public static class DataBean {

        @SerializedName("list")
        private ArrayList<MediaListResponse.MediaItem> list;

        /**
         * Returns the stored list itself, so edits made by callers change this bean.
         */
        public ArrayList<MediaListResponse.MediaItem> getList() {
            return list;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "list=" + list +
                    '}';
        }
    }

}
