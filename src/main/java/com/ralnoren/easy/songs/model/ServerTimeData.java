/*
 * Gson model that reads the server's "t" value as a long time; toString labels it currentTime.
 */
package com.ralnoren.easy.songs.model;

import com.google.gson.annotations.SerializedName;

public class ServerTimeData {
    @SerializedName(value = "t")
    private long time;

    public long getTime() {
        return time;
    }

    @Override
    public String toString() {
        return "DataBean{" +
                "currentTime=" + time +
                '}';
    }
}
