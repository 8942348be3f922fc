/*
 * Pulls resultStatus, result and memo out of a string map and ignores every other key; a null map
 * leaves all three null. Only the status has a getter, while toString prints all three, so a map
 * of {resultStatus=1, memo=x} gives "resultStatus={1};memo={x};result={null}".
 */
package com.draderen.payment.model;

import android.text.TextUtils;

import java.util.Map;

public class PayResult {
    private String resultStatus;

    private String memo;

    private String result;

    public PayResult(Map<String, String> map) {
        if (map == null) {
            return;
        }
        for (String key : map.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = map.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = map.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = map.get(key);
            }
        }
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo
                + "};result={" + result + "}";
    }

    public String getResultStatus() {
        return resultStatus;
    }

}
