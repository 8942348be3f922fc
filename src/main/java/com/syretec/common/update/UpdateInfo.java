/*
 * Holds the update details that Gson fills from the JSON keys new_apk_url, is_force, version_code
 * and update_text. Keys missing from the JSON leave the fields at null, false and 0.
 */
package com.syretec.common.update;

import com.google.gson.annotations.SerializedName;

/*
  更新信息
 */

public class UpdateInfo {


    /**
     * 下载地址
     */
    @SerializedName("new_apk_url")
    private String newApkUrl;

    /**
     * 是否强制升级
     */
    @SerializedName("is_force")
    private boolean isForce;

    /**
     * 版本号
     */
    @SerializedName("version_code")
    private int versionCode;

    /**
     * 更新说明
     */
    @SerializedName("update_text")
    private String updateText;


    public String getNewApkUrl() {
        return newApkUrl;
    }

    public boolean isForce() {

        return isForce;
    }


    public int getVersionCode() {
        return versionCode;
    }


    public String getUpdateText() {
        return updateText;
    }
}
