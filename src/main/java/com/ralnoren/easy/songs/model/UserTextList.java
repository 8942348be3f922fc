/*
 * Gson model whose data key maps to a list of UserText entries. Each entry is a userId and text
 * pair exposed read-only through getters, and keys missing from the JSON leave those fields null.
 */
package com.ralnoren.easy.songs.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

// 用户信息列表数据模型
public class UserTextList {

    @SerializedName("data")
    private List<UserText> data;

    public List<UserText> getData() {
        return data;
    }

    // 用户信息项
    public static class UserText {
        @SerializedName("userId")
        private String userId;
        @SerializedName("text")
        private String text;

        public String getText() {
            return text;
        }

        public String getUserId() {
            return userId;
        }
    }
}
