/*
 * Keeps the app's persistent flags, counters and timestamps, grouped into static nested classes by
 * feature, each class using its own PrefsUtils file name or SpHelper keys. Every method except
 * checkFirstLaunch and the isPrivacyAgreed overload that takes a Context gets the application
 * context from AppManager on each call. Counters are read with a default, usually 0, and then
 * written back as value + 1 under the same key. Many keys append a page name, scene, id or
 * formatted day, so one pair of methods serves many independent entries, and daily counts start
 * over when the day text in the key changes. PopupGate also decides whether a feature may be used,
 * from the in-memory account and VIP data in UserDataManager.
 */
package com.easy.songs.utils;

import android.content.Context;
import android.text.TextUtils;

import com.syretec.common.app.AppManager;
import com.syretec.common.utils.ActivityStateUtil;
import com.syretec.common.utils.JsonUtils;
import com.syretec.common.utils.LogUtils;
import com.syretec.common.utils.LogUtils2;
import com.syretec.common.utils.PrefsUtils;
import com.syretec.common.utils.StatisticsUtils;
import com.ralnoren.easy.songs.manager.ConfigLoader;
import com.ralnoren.easy.songs.manager.UserDataManager;
import com.ralnoren.easy.songs.model.ActiveRemoteConfig;
import com.ralnoren.easy.songs.model.FunctionItem;
import com.ralnoren.easy.songs.model.UserAddressInfo;
import com.ralnoren.easy.songs.model.VipCommonInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * PrefsUtils 工具类封装，用于统一管理项目中的配置参数。
 * 根据功能模块拆分成多个静态内部类。
 */
public class ConfigUtils {

    /**
     * Combines remote config and VIP data to decide whether a function id is usable, and keeps an
     * open counter.
     */
    public static class PopupGate {

        /**
         * Returns true when the remote config makes everything free. Otherwise it looks the id up,
         * first in the common function list and then in the super function list, and compares the
         * matching item's type with the user's remaining VIP days.
         */
        public static boolean canUseFunction(int functionID) {
            ActiveRemoteConfig remoteConfig = UserDataManager.getInstance().getAccount();
            // This check comes first, so a free-all config grants access even before any VIP data
            // has been loaded.
            if (ActiveRemoteConfig.CommonConfigHelper.isVoiceAllFree(remoteConfig)) {
                return true;
            }
            VipCommonInfo vipCommonInfo = UserDataManager.getInstance().getVipCommonInfo();
            // With no VIP data in memory, a load is started and this call is denied straight away
            // rather than waiting for the load.
            if (vipCommonInfo == null) {
                ConfigLoader.loadVipConfig(null, true);
                return false;
            }
            FunctionItem function = null;
            // The common list is searched first, so if an id appears in both lists the common
            // item's type is the one used.
            List<FunctionItem> commonFunctionList = vipCommonInfo.getCommonFunctions();
            if (commonFunctionList != null) {
                for (FunctionItem item : commonFunctionList) {
                    if (item.getFunctionId() == functionID) {
                        function = item;
                        break;
                    }
                }
            }

            List<FunctionItem> SVipFunctionList = vipCommonInfo.getSuperFunctions();
            // The super list is searched only when the common list had no match, and either list
            // may be null.
            if (function == null && SVipFunctionList != null) {
                for (FunctionItem item : SVipFunctionList) {
                    if (item.getFunctionId() == functionID) {
                        function = item;
                        break;
                    }
                }
            }

            // An id that is in neither list is always denied.
            if (function == null) {
                return false;
            }

            // For example, an item type of 3 with 2 remaining days gives 2 < 3 and a denial, while
            // 3 or more remaining days is allowed. An item type of 0 allows every user.
            int limitType = function.getItemType();
            int userSvipLevel = VipUtils.getVipRemainingDays();

            if (userSvipLevel < limitType) {
                // 权限不够
                return false;
            }
            // 权限足够
            return true;
        }

        public static boolean canUseDefaultFunction() {
            // Uses the same lookup with one fixed id.
            return canUseFunction(10003);
        }

        /**
         * Reads the current count through getOpenCount, so the first call writes 1.
         */
        public static void increaseOpenCount() {
            Context context = AppManager.getInstance().getContext();
            int value = getOpenCount();
            PrefsUtils.getInstance().put(context, "v_v_s_n_e", "v_v_s_k_i_v_p_g_d_d_i_a_g_s_c_n_t", value + 1);
        }

        public static int getOpenCount() {
            Context context = AppManager.getInstance().getContext();
            // Returns 0 until increaseOpenCount has run once.
            Integer value = PrefsUtils.getInstance().get(context, "v_v_s_n_e", "v_v_s_k_i_v_p_g_d_d_i_a_g_s_c_n_t", 0);
            return value;
        }

    }

    /**
     * Keeps boolean flags and per-index counters in one PrefsUtils file, with the numbers passed
     * in appended to each key.
     */
    public static class TokenStore {

        /**
         * Each pageFrom and currentCutCount pair gets its own flag, joined with "_". For example,
         * 2 and 5 end the key in "2_5".
         */
        public static void setDelayedFlag(int pageFrom, int currentCutCount) {
            Context context = AppManager.getInstance().getContext();
            PrefsUtils.getInstance().put(context, "v_t_k_l_l_f_e", "v_t_k_d_i_v_d_e_a_y_c_u_t_" + pageFrom + "_" + currentCutCount, true);
        }

        /**
         * Sets a flag per cutCount value. The flag is written here but not read anywhere in this
         * class.
         */
        public static void setPopupFlag(int cutCount) {
            Context context = AppManager.getInstance().getContext();
            PrefsUtils.getInstance().put(context, "v_t_k_l_l_f_e", "v_t_k_a_y_c_p_e_" + cutCount, true);
        }

        /**
         * The argument selects which counter to read rather than being a count itself, and an
         * unset counter reads as 0.
         */
        public static int getCutCount(int cutCount) {
            Context context = AppManager.getInstance().getContext();
            return PrefsUtils.getInstance().get(context, "v_t_k_l_l_f_e", "v_t_k_a_y_c_u_t_" + cutCount, 0);
        }

        /**
         * Reads and rewrites the counter chosen by the argument, so the counter for each argument
         * value grows separately.
         */
        public static void increaseCutCount(int cutCount) {
            Context context = AppManager.getInstance().getContext();
            int value = getCutCount(cutCount);
            PrefsUtils.getInstance().put(context, "v_t_k_l_l_f_e", "v_t_k_a_y_c_u_t_" + cutCount, value + 1);
        }


    }


    /**
     * Records, per guide type, whether that guide was shown.
     */
    public static class GuideFlagStore {

        public static int getGuideCount(int guideType) {
            Context context = AppManager.getInstance().getContext();
            // The type is appended directly to the key with no separator.
            return PrefsUtils.getInstance().get(context, "v_v_e_s_p_s_g_n_n_e", "v_v_e_s_p_s_g_n_k_e_y" + guideType, 0);
        }

        /**
         * Always writes 1 rather than adding to the value, so getGuideCount only ever returns 0 or
         * 1 through this class.
         */
        public static void setGuideShown(int guideType) {
            Context context = AppManager.getInstance().getContext();
            PrefsUtils.getInstance().put(context, "v_v_e_s_p_s_g_n_n_e", "v_v_e_s_p_s_g_n_k_e_y" + guideType, 1);
        }

    }


    /**
     * Keeps a count per scene string and reports each increment to StatisticsUtils.
     */
    public static class AnalyticsCounter {

        public static int getSceneCount(String scene) {
            Context context = AppManager.getInstance().getContext();
            return PrefsUtils.getInstance().get(context, "v_u_l_k_a_n_l_y_c_l_l_f_e", "v_u_l_k_a_n_l_y_c_a_y_c_u_t_" + scene, 0);
        }

        /**
         * Reads exactly the same key and default as getSceneCount.
         */
        public static int getSceneCountValue(String scene) {
            Context context = AppManager.getInstance().getContext();
            return PrefsUtils.getInstance().get(context, "v_u_l_k_a_n_l_y_c_l_l_f_e", "v_u_l_k_a_n_l_y_c_a_y_c_u_t_" + scene, 0);
        }

        /**
         * Returns the new count. For example, a stored 4 is rewritten as 5, the event carries "5",
         * and 5 is returned.
         */
        public static int incrementSceneCount(String scene) {
            Context context = AppManager.getInstance().getContext();
            int preCount = getSceneCount(scene);
            PrefsUtils.getInstance().put(context, "v_u_l_k_a_n_l_y_c_l_l_f_e", "v_u_l_k_a_n_l_y_c_a_y_c_u_t_" + scene, preCount + 1);
            // The event is sent after the write, with the new count as a string under
            // "sign_count".
            StatisticsUtils.onEvent("analytics_count_scene", "scene_" + scene, "sign_count", String.valueOf(preCount + 1));
            return preCount + 1;
        }

    }


    /*--------------------------- 用户个人信息相关逻辑 ----------------------------*/

    public static class UserProfile {

        /**
         * Returns "" when no profile JSON has been stored.
         */
        public static String getProfileJson() {
            Context context = AppManager.getInstance().getContext();
            return PrefsUtils.getInstance().get(context, "v_user_pro_F_E", "v_user_pro_i_c", "");
        }

        /**
         * Stores the user profile JSON that getProfileJson reads back.
         */
        public static void saveProfileJson(String json) {
            Context context = AppManager.getInstance().getContext();
            PrefsUtils.getInstance().put(context, "v_user_pro_F_E", "v_user_pro_i_c", json);
        }

        /**
         * Parses the stored address JSON. It returns null when nothing is stored or clearAddress
         * was called.
         */
        public static UserAddressInfo getAddress() {
            Context context = AppManager.getInstance().getContext();
            String json = PrefsUtils.getInstance().get(context, "v_user_pro_F_E", "v_user_pro_a_d_r_s", "");
            // The empty check lets clearAddress's "" mean no address, without calling the parser.
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            return JsonUtils.fromJson(json, UserAddressInfo.class);
        }

        public static void saveAddress(String addressJson) {
            Context context = AppManager.getInstance().getContext();
            PrefsUtils.getInstance().put(context, "v_user_pro_F_E", "v_user_pro_a_d_r_s", addressJson);
        }

        /**
         * Stores "" rather than removing the key, and getAddress treats "" as no address.
         */
        public static void clearAddress() {
            saveAddress("");
        }

        /**
         * Falls back to the lowercased unique id from ActivityStateUtil when no id is stored. The
         * fallback is computed on each call and is not saved.
         */
        public static String getUserId() {
            Context context = AppManager.getInstance().getContext();
            String id = PrefsUtils.getInstance().get(context, "v_user_pro_F_E", "v_user_pro_i_d", "");
            if (TextUtils.isEmpty(id)) {
                return ActivityStateUtil.getUniqueId().toLowerCase();
            }
            return id;
        }

        /**
         * Returns "" until setLoginOrigin is called.
         */
        public static String getLoginOrigin() {
            Context context = AppManager.getInstance().getContext();
            return PrefsUtils.getInstance().get(context, "v_user_pro_F_E", "v_user_l_i_o", "");
        }

        public static void setLoginOrigin(String loginOrigin) {
            Context context = AppManager.getInstance().getContext();
            PrefsUtils.getInstance().put(context, "v_user_pro_F_E", "v_user_l_i_o", loginOrigin);
        }
    }
    /*--------------------------- 显示逻辑 ----------------------------*/

    public static class ShowRecord {
        /**
         * Appended to pageFrom after "_", forming the key for the last show time.
         */
        private static String showIntervalKey = "show_interval";

        /**
         * The key and file that hold a JSON copy of ActiveRemoteConfig, as written by
         * saveActiveConfig and read by getActiveConfig.
         */
        private static String localConfigKey = "local_config";
        private static String localConfigFile = "local_config_file";

        /**
         * The last part of each daily count key.
         */
        private static String showCountKey = "show_count";

        /**
         * The daily count key holds year, month and day. For example, pageFrom "home" on 5 March
         * 2024 gives "home_2024:03:05_show_count", so each new day starts again at 0.
         */
        private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy:MM:dd");

        /**
         * Stores the current time in milliseconds, which getLastShowTime returns later.
         */
        public static void saveLastShowTime(String pageFrom) {
            Context context = AppManager.getInstance().getContext();
            SpHelper.getInstance(context).putLong(pageFrom + "_" + showIntervalKey, System.currentTimeMillis());
        }

        /**
         * Stores the config as JSON. It writes "{}" when the config is null or serializes to empty
         * text, so the stored value is never empty.
         */
        public static void saveActiveConfig(ActiveRemoteConfig config) {
            Context context = AppManager.getInstance().getContext();
            if (config == null) {
                PrefsUtils.getInstance().put(context, localConfigFile, localConfigKey, "{}");
                return;
            }
            String json = JsonUtils.toJson(config);
            if (TextUtils.isEmpty(json)) {
                PrefsUtils.getInstance().put(context, localConfigFile, localConfigKey, "{}");
                return;
            }
            PrefsUtils.getInstance().put(context, localConfigFile, localConfigKey, json);
        }

        /**
         * Returns the account config in memory when there is one. Otherwise it parses the stored
         * copy, defaulting to "{}", so a device that never saved a config still gets a parsed
         * object instead of an empty string.
         */
        public static ActiveRemoteConfig getActiveConfig() {
            ActiveRemoteConfig config = UserDataManager.getInstance().getAccount();
            if (config != null) {
                return config;
            }
            Context context = AppManager.getInstance().getContext();
            String json = PrefsUtils.getInstance().get(context, localConfigFile, localConfigKey, "{}");
            return JsonUtils.fromJson(json, ActiveRemoteConfig.class);
        }

        /**
         * Reads today's count and writes count + 1 under the same dated key, so repeated calls on
         * one day give 1, 2, 3, and so on.
         */
        public static void saveTodayShowCount(String pageFrom) {
            int preCount = getTodayShowCount(pageFrom);
            int currentDayShowCount = preCount + 1;
            // Both this method and getTodayShowCount format the current time in the device's
            // default time zone, so the day boundary follows local time.
            Date data = new Date(System.currentTimeMillis());
            LogUtils.d("saveCurrentDayShowCount currentDayShowCount = " + currentDayShowCount + ",data = " + dateFormat.format(data));
            Context context = AppManager.getInstance().getContext();
            SpHelper.getInstance(context).putInt(pageFrom + "_" + dateFormat.format(data) + "_" + showCountKey, currentDayShowCount);
        }

        /**
         * Returns 0 on the first read of each new day, because the day part of the key changes.
         */
        public static int getTodayShowCount(String pageFrom) {
            Context context = AppManager.getInstance().getContext();
            Date data = new Date(System.currentTimeMillis());
            return SpHelper.getInstance(context).getInt(pageFrom + "_" + dateFormat.format(data) + "_" + showCountKey, 0);
        }

        /**
         * Returns 0 when no show time has been saved for this page.
         */
        public static long getLastShowTime(String pageFrom) {
            return SpHelper.getInstance(AppManager.getInstance().getContext()).getLong(pageFrom + "_" + showIntervalKey, 0L);
        }
    }

    /**
     * Keeps, per pageFrom, an entrance show count, a click count and the last click time in one
     * PrefsUtils file.
     */
    public static class EntranceStore {

        public static int getShowCount(String pageFrom) {
            Context context = AppManager.getInstance().getContext();
            return PrefsUtils.getInstance().get(context, "e_r_n_t_a_k_s_p_n_e", "e_r_n_t_a_k_s_t_s_i_d_" + pageFrom, 0);
        }

        /**
         * Overwrites the show count with the given value instead of adding to it.
         */
        public static void setShowCount(String pageFrom, int count) {
            Context context = AppManager.getInstance().getContext();
            PrefsUtils.getInstance().put(context, "e_r_n_t_a_k_s_p_n_e", "e_r_n_t_a_k_s_t_s_i_d_" + pageFrom, count);
        }

        public static int getClickCount(String pageFrom) {
            Context context = AppManager.getInstance().getContext();
            return PrefsUtils.getInstance().get(context, "e_r_n_t_a_k_s_p_n_e", "e_r_n_t_a_k_c_u_t_i_d_" + pageFrom, 0);
        }

        /**
         * Besides the count, it stamps the click time with the current time, so getClickTime
         * reflects the latest increase.
         */
        public static void increaseClickCount(String pageFrom) {
            Context context = AppManager.getInstance().getContext();
            int count = getClickCount(pageFrom);
            PrefsUtils.getInstance().put(context, "e_r_n_t_a_k_s_p_n_e", "e_r_n_t_a_k_c_u_t_i_d_" + pageFrom, count + 1);
            setClickTime(pageFrom, System.currentTimeMillis());
        }

        /**
         * Returns the given default when no click has been recorded for this page.
         */
        public static long getClickTime(String pageFrom, long defaultValue) {
            Context context = AppManager.getInstance().getContext();
            return PrefsUtils.getInstance().get(context, "e_r_n_t_a_k_s_p_n_e", "e_r_n_t_a_k_t_m_e_i_d_" + pageFrom, defaultValue);
        }

        /**
         * When no click has been recorded, it returns the current time. Code that measures the
         * time since the last click therefore gets about 0 for a page never clicked.
         */
        public static long getClickTime(String pageFrom) {
            Context context = AppManager.getInstance().getContext();
            return PrefsUtils.getInstance().get(context, "e_r_n_t_a_k_s_p_n_e", "e_r_n_t_a_k_t_m_e_i_d_" + pageFrom, System.currentTimeMillis());
        }

        public static void setClickTime(String pageFrom, long time) {
            Context context = AppManager.getInstance().getContext();
            PrefsUtils.getInstance().put(context, "e_r_n_t_a_k_s_p_n_e", "e_r_n_t_a_k_t_m_e_i_d_" + pageFrom, time);
        }

    }

    /**
     * Keeps a per-song index, a total over all songs, a last return time and a win rate in one
     * PrefsUtils file.
     */
    public static class SongStore {

        /**
         * Starts at 1 rather than 0 for a song with no stored index.
         */
        public static int getSongIndex(String songId) {
            Context context = AppManager.getInstance().getContext();
            return PrefsUtils.getInstance().get(context, "s_o_n_g_s_p_n_e", "s_o_n_g_i_d_x" + songId, 1);
        }

        /**
         * Returns the new index. The first call for a song reads the default 1, then stores and
         * returns 2.
         */
        public static int nextSongIndex(String songId) {
            Context context = AppManager.getInstance().getContext();
            int index = getSongIndex(songId);
            PrefsUtils.getInstance().put(context, "s_o_n_g_s_p_n_e", "s_o_n_g_i_d_x" + songId, index + 1);
            // Every advance of any song also adds one to the total kept by getAllSongCount.
            increaseAllSongCount();
            return index + 1;
        }

        public static int getAllSongCount() {
            Context context = AppManager.getInstance().getContext();
            return PrefsUtils.getInstance().get(context, "s_o_n_g_s_p_n_e", "s_o_n_g_a_l_l", 0);
        }

        public static void increaseAllSongCount() {
            Context context = AppManager.getInstance().getContext();
            int count = getAllSongCount();
            PrefsUtils.getInstance().put(context, "s_o_n_g_s_p_n_e", "s_o_n_g_a_l_l", count + 1);
        }

        /**
         * Returns 0 until setLastReturnTime has stored a time.
         */
        public static long getLastReturnTime() {
            Context context = AppManager.getInstance().getContext();
            return PrefsUtils.getInstance().get(context, "s_o_n_g_s_p_n_e", "s_o_n_g_r_e_r_e_t_t_m_e", 0L);
        }

        public static void setLastReturnTime(long time) {
            Context context = AppManager.getInstance().getContext();
            PrefsUtils.getInstance().put(context, "s_o_n_g_s_p_n_e", "s_o_n_g_r_e_r_e_t_t_m_e", time);
        }

        /**
         * The stored answer win rate (0 to 1); 0 until one is stored.
         */
        public static float getWinRate() {
            Context context = AppManager.getInstance().getContext();
            return PrefsUtils.getInstance().get(context, "s_o_n_g_s_p_n_e", "s_o_n_g_w_i_n_r_a_t_e", 0f);
        }
    }

    /**
     * Counts shows per pageFrom per calendar day, using the yyyy-MM-dd text of the time the caller
     * passes in.
     */
    public static class SceneLimit {

        /**
         * The caller passes the time, so the day that gets counted follows now and not the clock.
         * It reads the count for that day and writes count + 1.
         */
        public static void recordSceneShow(String pageFrom, long now) {
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date(now));
            Context context = AppManager.getInstance().getContext();
            int sceneCount = getSceneShowCount(pageFrom, now);
            // The day text is appended straight after pageFrom with no separator, so a day's count
            // lives under the key prefix, the page name and then the yyyy-MM-dd text.
            PrefsUtils.getInstance().put(context, "s_c_e_p_g_e_s_p_n_e", "v_r_c_r_t_s_h_w_d_y_k_" + pageFrom + today, sceneCount + 1);
        }

        /**
         * Returns 0 for any page and day that has not been recorded yet, and logs the day and
         * count on each call.
         */
        public static int getSceneShowCount(String pageFrom, long now) {
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date(now));
            Context context = AppManager.getInstance().getContext();
            int todayGuideShowCount = PrefsUtils.getInstance().get(context, "s_c_e_p_g_e_s_p_n_e", "v_r_c_r_t_s_h_w_d_y_k_" + pageFrom + today, 0);
            LogUtils2.d("SceneLimit", "getTodaySceneShowCount today = " + today + ",todayGuideShowCount = " + todayGuideShowCount);
            return todayGuideShowCount;
        }

    }

    /**
     * Keeps app-level state through SpHelper: the first-enter time, a page guide count, privacy
     * consent, per-name popup flags, launch state, a server time and an update time.
     */
    public static class VoiceAppState {
        private static final String KEY_FIRST_ENTER_TIME = "voice_app_f_e_a_time";

        private static final String KEY_PAGE_GUIDE_COUNT = "voice_app_m_p_g_e_c_t";

        // 隐私协议点击标记
        private static final String KEY_PRIVACY_AGREED = "voice_app_f_g_privacy";

        private static final String KEY_IN_ROOM_ENTER_MIC_RAIN_POPUP = "voice_app_f_e_r_a_p_p_g_e_";

        /**
         * Uses -1 to mean not stored yet. On that first read it stores and returns the current
         * time, and later reads return the stored value.
         */
        static long getFirstEnterTime() {
            Context context = AppManager.getInstance().getContext();
            long time = SpHelper.getInstance(context).getLong(KEY_FIRST_ENTER_TIME, -1L);
            if (time == -1) {
                time = System.currentTimeMillis();
                SpHelper.getInstance(context).putLong(KEY_FIRST_ENTER_TIME, System.currentTimeMillis());
            }
            return time;
        }

        /**
         * Returns 0 until increasePageGuideCount is called.
         */
        public static int getPageGuideCount() {
            Context context = AppManager.getInstance().getContext();
            return SpHelper.getInstance(context).getInt(KEY_PAGE_GUIDE_COUNT, 0);
        }

        public static void increasePageGuideCount() {
            Context context = AppManager.getInstance().getContext();
            int preCount = getPageGuideCount();
            SpHelper.getInstance(context).putInt(KEY_PAGE_GUIDE_COUNT, preCount + 1);
        }

        /**
         * Like getFirstEnterTime, but the caller supplies the time to store when none exists. Once
         * a time is stored, later defaults are ignored.
         */
        public static long getOrInitFirstEnterTime(long defaultTime) {
            Context context = AppManager.getInstance().getContext();
            long time = SpHelper.getInstance(context).getLong(KEY_FIRST_ENTER_TIME, -1L);
            if (time == -1) {
                SpHelper.getInstance(context).putLong(KEY_FIRST_ENTER_TIME, defaultTime);
                return defaultTime;
            } else {
                return time;
            }
        }

        /**
         * Delegates to getOrInitFirstEnterTime, which stores defaultTime when the key is unset.
         */
        public static void initFirstEnterTime(long defaultTime) {
            Context context = AppManager.getInstance().getContext();
            long orInitFirstEnterTime = getOrInitFirstEnterTime(defaultTime);
            if (orInitFirstEnterTime != -1) {
                return;
            }
            SpHelper.getInstance(context).putLong(KEY_FIRST_ENTER_TIME, defaultTime);
        }

        /**
         * Calls getFirstEnterTime first, which stores a time if none exists, and then overwrites
         * the stored time with the current time.
         */
        public static void refreshFirstEnterTime() {
            Context context = AppManager.getInstance().getContext();
            long time = getFirstEnterTime();
            if (time == -1) {
                return;
            }
            SpHelper.getInstance(context).putLong(KEY_FIRST_ENTER_TIME, System.currentTimeMillis());
        }

        /**
         * Its key constant is declared further down the class. This is allowed because static
         * fields can be used in methods declared before them.
         */
        public static void saveRedPacketId(long redPacketId) {
            Context context = AppManager.getInstance().getContext();
            SpHelper.getInstance(context).putLong(KEY_RED_PACKET_ID, redPacketId);
        }

        private static final String KEY_RED_PACKET_ID = "voice_a_r_m_g_r_d_t_id";

        public static void setPrivacyAgreed() {
            Context context = AppManager.getInstance().getContext();
            SpHelper.getInstance(context).putBoolean(KEY_PRIVACY_AGREED, true);
        }

        public static boolean isPrivacyAgreed() {
            Context context = AppManager.getInstance().getContext();
            return SpHelper.getInstance(context).getBoolean(KEY_PRIVACY_AGREED, false);
        }

        /**
         * Reads through the given Context instead of AppManager's, using the same key as the
         * overload with no arguments.
         */
        public static boolean isPrivacyAgreed(Context context) {
            return SpHelper.getInstance(context).getBoolean(KEY_PRIVACY_AGREED, false);
        }

        /**
         * Each pageName gets its own flag under a shared prefix. checkAndMark and clear use the
         * same key.
         */
        public static void setPopupShown(String pageName) {
            Context context = AppManager.getInstance().getContext();
            SpHelper.getInstance(context).putBoolean(KEY_IN_ROOM_ENTER_MIC_RAIN_POPUP + pageName, true);
        }

        public static boolean isPopupShown(String pageName) {
            Context context = AppManager.getInstance().getContext();
            return SpHelper.getInstance(context).getBoolean(KEY_IN_ROOM_ENTER_MIC_RAIN_POPUP + pageName, false);
        }

        /**
         * Returns whether the flag under name was still unset, and sets it. The first call for a
         * name gives true, every later call false until clear(name).
         */
        public static boolean checkAndMark(String name) {
            boolean first = !isPopupShown(name);
            setPopupShown(name);
            return first;
        }

        /**
         * Unsets the flag under name, so the next checkAndMark(name) gives true again.
         */
        public static void clear(String name) {
            Context context = AppManager.getInstance().getContext();
            SpHelper.getInstance(context).putBoolean(KEY_IN_ROOM_ENTER_MIC_RAIN_POPUP + name, false);
        }

        /**
         * True only on the app's very first launch: the launch flag is read and set with the
         * given context, because this runs in attachBaseContext before AppManager knows the
         * application.
         */
        public static boolean checkFirstLaunch(Context context) {
            SpHelper sp = SpHelper.getInstance(context);
            boolean first = !sp.getBoolean(KEY_LAUNCHED, false);
            if (first) {
                sp.putBoolean(KEY_LAUNCHED, true);
            }
            return first;
        }

        /**
         * Keeps the last server time read (ms), for the local sign-in and validity checks.
         */
        public static void saveServerTime(long serverTime) {
            Context context = AppManager.getInstance().getContext();
            SpHelper.getInstance(context).putLong(KEY_SERVER_TIME, serverTime);
        }

        /**
         * Forgets the stored server time (stored as 0).
         */
        public static void resetServerTime() {
            saveServerTime(0L);
        }

        /**
         * Keeps the time of the newest author message seen.
         */
        public static void setLastUpdateTime(long lastUpdateTime) {
            Context context = AppManager.getInstance().getContext();
            SpHelper.getInstance(context).putLong(KEY_LAST_UPDATE_TIME, lastUpdateTime);
        }

        private static final String KEY_LAUNCHED = "voice_app_f_l_launched";

        private static final String KEY_SERVER_TIME = "voice_app_s_v_r_time";

        private static final String KEY_LAST_UPDATE_TIME = "voice_app_l_s_t_u_p_time";

    }

    /**
     * Keeps a red-packet countdown start time and three one-way boolean flags in their own
     * PrefsUtils file.
     */
    public static class VoiceRedPacketState {
        private static final String KEY_VOICE_PAGE_RED_PACKET_CREATE_TIME = "voice_red_p_c_a_g_e_c_t_e";

        private static final String KEY_VOICE_ALREADY_SHOWED_RED_PACKET_DIALOG = "voice_al_r_d_y_r_d_p_c_a_g_e";

        private static final String KEY_ALWAYS_SHOW_TIPS = "voice_a_l_y_a_t_o_s_h_w";

        private static final String KEY_VOICE_USED = "voice_a_l_y_u_s_e";

        private static final String SP_NAME = "v_c_e_p_g_r_d_n_e";

        /**
         * Uses -1 as the not-stored marker. The first call stores and returns the current time, so
         * the countdown starts on the first read.
         */
        public static long getOrInitCreateTime() {
            Context context = AppManager.getInstance().getContext();
            long createTime = PrefsUtils.getInstance().get(context, SP_NAME, KEY_VOICE_PAGE_RED_PACKET_CREATE_TIME, -1L);
            if (createTime == -1) {
                createTime = System.currentTimeMillis();
                saveCreateTime(createTime);
            }
            return createTime;
        }

        /**
         * True while no countdown start (create) time has been stored yet.
         */
        public static boolean isCountDownNotStarted() {
            // Reads with the same -1 default as getOrInitCreateTime, so this returns false once
            // that method has been called.
            Context context = AppManager.getInstance().getContext();
            long createTime = PrefsUtils.getInstance().get(context, SP_NAME, KEY_VOICE_PAGE_RED_PACKET_CREATE_TIME, -1L);
            return createTime == -1;
        }

        /**
         * Private, so the start time is set only through getOrInitCreateTime.
         */
        private static void saveCreateTime(long time) {
            Context context = AppManager.getInstance().getContext();
            PrefsUtils.getInstance().put(context, SP_NAME, KEY_VOICE_PAGE_RED_PACKET_CREATE_TIME, time);
        }

        /**
         * This setter and the ones for the tips and voice-used flags only ever write true, and no
         * method in this class clears them.
         */
        public static void setRedPacketDialogShown() {
            Context context = AppManager.getInstance().getContext();
            PrefsUtils.getInstance().put(context, SP_NAME, KEY_VOICE_ALREADY_SHOWED_RED_PACKET_DIALOG, true);
        }

        public static boolean isRedPacketDialogShown() {
            Context context = AppManager.getInstance().getContext();
            return PrefsUtils.getInstance().get(context, SP_NAME, KEY_VOICE_ALREADY_SHOWED_RED_PACKET_DIALOG, false);
        }

        public static boolean isAlwaysShowTips() {
            Context context = AppManager.getInstance().getContext();
            return PrefsUtils.getInstance().get(context, SP_NAME, KEY_ALWAYS_SHOW_TIPS, false);
        }

        public static void setAlwaysShowTips() {
            Context context = AppManager.getInstance().getContext();
            PrefsUtils.getInstance().put(context, SP_NAME, KEY_ALWAYS_SHOW_TIPS, true);
        }

        public static boolean isVoiceUsed() {
            Context context = AppManager.getInstance().getContext();
            return PrefsUtils.getInstance().get(context, SP_NAME, KEY_VOICE_USED, false);
        }

        public static void setVoiceUsed() {
            Context context = AppManager.getInstance().getContext();
            PrefsUtils.getInstance().put(context, SP_NAME, KEY_VOICE_USED, true);
        }
    }

    /**
     * Holds one boolean flag in a PrefsUtils file separate from VoiceRedPacketState's.
     */
    public static class TmorRedPacketState {
        private static final String KEY_TMOR_ALREADY_SHOWED_RED_PACKET_DIALOG = "voice_t_m_o_r_r_o_al_r_d_y_r_d_p_c_a_g_e";

        private static final String SP_NAME = "v_c_e_t_m_o_r_r_o_p_g_r_d_n_e";

        /**
         * Returns false while the flag is unset. This class only reads it.
         */
        public static boolean isTomorrowRedPacketDialogShown() {
            Context context = AppManager.getInstance().getContext();
            return PrefsUtils.getInstance().get(context, SP_NAME, KEY_TMOR_ALREADY_SHOWED_RED_PACKET_DIALOG, false);
        }

    }

}
