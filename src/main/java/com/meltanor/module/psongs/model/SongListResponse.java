/*
 * Gson wrapper that turns the "data" array into the list of song questions; toString prints that
 * list for the presenter's debug log.
 */
package com.meltanor.module.psongs.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SongListResponse {

    @SerializedName("data")
    List<SongQuestion> songs;

    public List<SongQuestion> getSongs() {
        return songs;
    }

    @Override
    public String toString() {
        return "NetSongDataBean{" +
                "entities=" + songs +
                '}';
    }
}
