/*
 * Singleton that holds user state in memory for the whole process. The two configs are plain
 * fields, and setActiveConfig also writes through ConfigUtils.ShowRecord so a later start can
 * restore the cached copy with setAccountOnly. getUser reads the profile lazily from the JSON in
 * ConfigUtils.UserProfile, and refreshUserInfo replaces it and writes it back as a whole; both run
 * under the instance lock.
 */
package com.ralnoren.easy.songs.manager;

import android.text.TextUtils;

import com.easy.songs.utils.ConfigUtils;
import com.ralnoren.easy.songs.model.ActiveRemoteConfig;
import com.ralnoren.easy.songs.model.UserInfo;
import com.ralnoren.easy.songs.model.VipCommonInfo;
import com.syretec.common.utils.JsonUtils;
import com.syretec.common.utils.LogUtils2;

/**
 * In-memory owner of the user's data for the whole app: the remote active config, the VIP page
 * config, and the local user profile (sign-in, lucky-draw parts, VIP period), which is kept in
 * the user-profile store so it survives restarts.
 */
public class UserDataManager {
    /** COS bucket that user uploads go to (the same bucket the login library is given). */
    private static final String UPLOAD_BUCKET = "demo-bucket";

    private ActiveRemoteConfig activeConfig;
    private VipCommonInfo vipCommonInfo;
    private UserInfo user;

    /**
     * Holder is loaded only on the first getInstance call, so the instance is created lazily, and
     * class initialization makes that creation happen once across threads.
     */
    private static class Holder {
        static final UserDataManager INSTANCE = new UserDataManager();
    }

    public static UserDataManager getInstance() {
        return Holder.INSTANCE;
    }

    /** The active config last loaded (remote or cached), or null before any load. */
    public ActiveRemoteConfig getAccount() {
        return activeConfig;
    }

    /** Uses config (e.g. the cached copy at start-up) without saving it again. */
    public void setAccountOnly(ActiveRemoteConfig config) {
        this.activeConfig = config;
    }

    /** Uses a freshly loaded config and saves it as the cached copy for the next start. */
    public void setActiveConfig(ActiveRemoteConfig config) {
        this.activeConfig = config;
        // Memory is updated before the save, so getAccount already returns the new config while it
        // is being written.
        ConfigUtils.ShowRecord.saveActiveConfig(config);
    }

    /** The VIP page config, or null until it has been loaded. */
    public VipCommonInfo getVipCommonInfo() {
        return vipCommonInfo;
    }

    public void setVipCommonInfo(VipCommonInfo info) {
        this.vipCommonInfo = info;
    }

    /**
     * The user profile: read from the store on first use; a new profile (with the install's user
     * id) when nothing was stored yet. Never null.
     */
    public synchronized UserInfo getUser() {
        if (user == null) {
            String json = ConfigUtils.UserProfile.getProfileJson();
            // An empty store skips parsing, and a parse that yields null is treated the same way,
            // so both cases lead to a new profile below.
            UserInfo stored = TextUtils.isEmpty(json) ? null : JsonUtils.fromJson(json, UserInfo.class);
            if (stored == null) {
                stored = new UserInfo();
                // A fresh profile carries only the stored user id; getUser itself never saves it.
                stored.setUserId(ConfigUtils.UserProfile.getUserId());
            }
            // Cached after the first read, so later calls return this object without reading the
            // store again.
            user = stored;
        }
        return user;
    }

    /**
     * Makes userInfo the current profile and saves it. from names the change for the log
     * (e.g. "addPart", "getVipInfo").
     */
    public synchronized void refreshUserInfo(UserInfo userInfo, String from) {
        if (userInfo == null) {
            // A null profile is ignored, and memory and the store keep the previous one.
            return;
        }
        this.user = userInfo;
        // The whole profile is stored as one JSON string, the same string getUser parses on the
        // next start.
        ConfigUtils.UserProfile.saveProfileJson(JsonUtils.toJson(userInfo));
        LogUtils2.d("UserDataManager", "refreshUserInfo from = " + from);
    }

    /** The storage bucket for the user's uploads. */
    public String getUploadBucket() {
        return UPLOAD_BUCKET;
    }
}
