/*
 * Gson model of one question: an audio URL, the list of answer choices, and the zero-based index
 * of the correct choice.
 */
package com.meltanor.module.psongs.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * songs items
 */
public class SongQuestion {

    @SerializedName("id")
    private int songId;
    private String name;
    @SerializedName("url")
    private String songUrl;

    /**
     * 下标从0开始
     */
    @SerializedName("answer")
    private int answerIndex = 0;

    @SerializedName("selectName")
    private List<String> selectNames;

    /**
     * Needs a non-null selectNames with more than answerIndex entries; for example, answer 2 with
     * choices [A, B, C] gives "C".
     */
    public String getAnswerText() {
        return selectNames.get(answerIndex);
    }

    public String getSongUrl() {
        return songUrl;
    }

    public List<String> getSelectNames() {
        return selectNames;
    }

    @Override
    public String toString() {
        return "NetSongEntity{" +
                "id=" + songId +
                ", name='" + name + '\'' +
                ", src='" + songUrl + '\'' +
                ", selectName=" + selectNames +
                '}';
    }
}
