/*
 * Serializable Gson model of a user's name, number and address, each read and written through
 * plain getters and setters. The serialized names match the field names, so Gson uses the same
 * JSON keys for parsing and for writing.
 */
package com.ralnoren.easy.songs.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserAddressInfo implements Serializable {
    @SerializedName(value = "userName")
    private String userName;
    @SerializedName(value = "userNumber")
    private String userNumber;
    @SerializedName(value = "userAddress")
    private String userAddress;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserNumber() {
        return userNumber;
    }

    public void setUserNumber(String userNumber) {
        this.userNumber = userNumber;
    }

    public String getUserAddress() {
        return userAddress;
    }

    public void setUserAddress(String userAddress) {
        this.userAddress = userAddress;
    }
}
