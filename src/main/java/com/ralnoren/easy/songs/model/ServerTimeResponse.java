/*
 * Gson model for the server-time reply: only the "data" object is mapped, other keys are skipped,
 * and the field is filled by reflection, so there is no setter.
 */
package com.ralnoren.easy.songs.model;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope whose "data" key holds the server time. getData returns null when that key is absent.
 */
public class ServerTimeResponse {
    @SerializedName(value = "data")
    private ServerTimeData data;

    public ServerTimeData getData() {
        return data;
    }

    @Override
    public String toString() {
        return "ServerTimeDataBean{" +
                ", data=" + data +
                '}';
    }
}
