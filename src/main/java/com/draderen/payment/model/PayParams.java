/*
 * Read-only payment parameters filled by Gson, with each SerializedName mapping a lowercase JSON
 * key onto a camel-case field; since there are no setters and the fields are private, values
 * arrive only through deserialization or reflection. The JSON key "package" lands in packageValue
 * because package is a Java keyword.
 */
package com.draderen.payment.model;

import com.google.gson.annotations.SerializedName;

public class PayParams {
    @SerializedName("appid")
    private String appId;
    @SerializedName("partnerid")
    private String partnerId;
    @SerializedName("prepayid")
    private String prepayId;
    @SerializedName("package")
    private String packageValue;
    @SerializedName("noncestr")
    private String nonceStr;
    @SerializedName("timestamp")
    private String timestamp;
    @SerializedName("sign")
    private String sign;

    public String getAppId() {
        return appId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getSign() {
        return sign;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
