/*
 * Gson model of the user profile: identity fields plus nested blocks for sign-in, lucky-cat parts,
 * VIP status and song game settings. The getters for the nested blocks never return null. When the
 * sign, lucky-cat or VIP block is missing, its getter stores an empty instance and asks
 * UserDataManager to refresh this user, passing the getter's name as a tag. getSongInfo instead
 * substitutes GameConfig.createDefault and does not refresh. The part-phone count is capped at 9.9
 * on both read and write, and an event is logged whenever a larger value appears.
 */
package com.ralnoren.easy.songs.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.meltanor.module.psongs.model.GameConfig;
import com.syretec.common.utils.StatisticsUtils;
import com.ralnoren.easy.songs.manager.UserDataManager;

public class UserInfo {
    @SerializedName(value = "sign_info")
    private SignInfo signInfo;

    @SerializedName(value = "userId")
    private String userId;
    @SerializedName(value = "userIconPath")
    private String userIconPath;
    @SerializedName(value = "user_name")
    private String userName;
    /**
     * Defaults to 1 when the JSON omits gender; Gson keeps field initializers because this class
     * has a no-argument constructor.
     */
    @SerializedName(value = "gender")
    private int gender = 1;
    @SerializedName(value = "age")
    private int age = 0;
    @SerializedName(value = "free_unlock_chance")
    private int freeUnlockChance;

    @SerializedName(value = "lucky_cat_info")
    private LuckyCatInfo luckyCatInfo;
    @SerializedName(value = "vip_info")
    private VipInfo vipInfo;
    @SerializedName(value = "song_info")
    private GameConfig songInfo;

    /**
     * Lazily fills a missing song block with the default config and keeps it, so later calls
     * return the same object.
     */
    public GameConfig getSongInfo() {
        if (songInfo == null) {
            songInfo = GameConfig.createDefault();
        }
        return songInfo;
    }

    /**
     * On first access without vip_info, stores a fresh VipInfo (vipType 0) before asking for a
     * refresh. The caller therefore gets a non-null value at once, and repeated calls don't
     * trigger more refreshes unless vipInfo is set back to null.
     */
    public VipInfo getVipInfo() {
        if (vipInfo == null) {
            vipInfo = new VipInfo();
            // The string names the getter that found the block missing.
            UserDataManager.getInstance().refreshUserInfo(this, "getVipInfo");
        }
        return vipInfo;
    }

    public void setVipInfo(VipInfo vipInfo) {
        this.vipInfo = vipInfo;
    }

    /**
     * VIP state from vip_info; vipType, openTime and validDays are all 0 when absent.
     */
    public static class VipInfo {
        @SerializedName(value = "vip_open_time")
        private long openTime;
        @SerializedName(value = "vip_type")
        private int vipType = 0;
        @SerializedName(value = "vip_valid_days")
        private int validDays;

        public int getVipType() {
            return vipType;
        }

        public void setVipType(int vipType) {
            this.vipType = vipType;
        }

        public int getValidDays() {
            return validDays;
        }

        public void setValidDays(int validDays) {
            this.validDays = validDays;
        }

        public long getOpenTime() {
            return openTime;
        }

        public void setOpenTime(long openTime) {
            this.openTime = openTime;
        }
    }

    /**
     * Same placeholder-and-refresh pattern as getVipInfo; the placeholder has every count at 0.
     */
    public LuckyCatInfo getLuckyCatInfo() {
        if (luckyCatInfo == null) {
            luckyCatInfo = new LuckyCatInfo();
            UserDataManager.getInstance().refreshUserInfo(this, "getLuckyCatInfo");
        }
        return luckyCatInfo;
    }

    /**
     * The placeholder has currentSignDay 0 until a refresh supplies data.
     */
    public SignInfo getSignInfo() {
        if (signInfo == null) {
            signInfo = new SignInfo();
            UserDataManager.getInstance().refreshUserInfo(this, "getSignInfo");
        }
        return signInfo;
    }

    /**
     * Returns a fixed Chinese guest label when user_name is null or empty.
     */
    public String getNickname() {
        if (TextUtils.isEmpty(userName)) {
            return "游客";
        }
        return userName;
    }

    public static class SignInfo {
        /*
         * 签到信息
         */
        @SerializedName(value = "current_sign_day")
        private int currentSignDay;

        public int getCurrentSignDay() {
            return currentSignDay;
        }

        public void setCurrentSignDay(int currentSignDay) {
            this.currentSignDay = currentSignDay;
        }
    }

    /**
     * Counters from lucky_cat_info, one per part key plus the reward chances. toString prints the
     * active draw chance and the seven int part counts, but not the phone count or the reward
     * chances.
     */
    public static class LuckyCatInfo {
        @SerializedName(value = "part_xuanniu_count")
        private int xuanniuCount;
        @SerializedName(value = "part_guasheng_count")
        private int guashengCount;
        @SerializedName(value = "part_zhishideng_count")
        private int zhishidengCount;
        @SerializedName(value = "part_anniu_count")
        private int anniuCount;
        @SerializedName(value = "part_budai_count")
        private int budaiCount;
        @SerializedName(value = "part_laba_count")
        private int labaCount;
        @SerializedName(value = "part_luowen_count")
        private int luowenCount;
        /**
         * A double, unlike the other counts; both of its accessors cap it at 9.9.
         */
        @SerializedName(value = "partPhoneCount")
        private double partPhoneCount;
        @SerializedName(value = "reward_part_chance")
        private int rewardPartChance;
        @SerializedName(value = "reward_other_git_chance")
        private int rewardOtherGiftChance;
        /*
         * 猫卡抽奖
         */
        @SerializedName(value = "active_cat_luck_chance")
        private int activeCatLuckChance = 0;

        @Override
        public String toString() {
            return "LuckyCatInfo{" +
                    "activeCatLuckChance=" + activeCatLuckChance +
                    ", partXuanNiuCount=" + xuanniuCount +
                    ", partGuasheng_Count=" + guashengCount +
                    ", partZhiShiDengCount=" + zhishidengCount +
                    ", partAnNiuCount=" + anniuCount +
                    ", partBuDaiCount=" + budaiCount +
                    ", partLaBaCount=" + labaCount +
                    ", partLuoWenCount=" + luowenCount +
                    '}';
        }

        public int getRewardPartChance() {
            return rewardPartChance;
        }

        public void setRewardPartChance(int rewardPartChance) {
            this.rewardPartChance = rewardPartChance;
        }

        public int getRewardOtherGiftChance() {
            return rewardOtherGiftChance;
        }

        public void setRewardOtherGiftChance(int rewardOtherGiftChance) {
            this.rewardOtherGiftChance = rewardOtherGiftChance;
        }

        /**
         * Caps the value on read as well, because Gson writes the field directly and bypasses the
         * setter. For example, a parsed 12.5 is logged and returned as 9.9 while the field keeps
         * 12.5.
         */
        public double getPartPhoneCount() {
            if (partPhoneCount > 9.9d) {
                StatisticsUtils.logEvent("UserInfo", "getPartPhoneCount", "count", String.valueOf(partPhoneCount));
                return 9.9d;
            }
            return partPhoneCount;
        }

        /**
         * Stores at most 9.9: a value of 10 logs an event and stores 9.9, while 9.9 or anything
         * lower, negatives included, is stored unchanged.
         */
        public void setPartPhoneCount(double partPhoneCount) {
            if (partPhoneCount > 9.9d) {
                StatisticsUtils.logEvent("UserInfo", "setPartPhoneCount", "count", String.valueOf(partPhoneCount));
                this.partPhoneCount = 9.9d;
                return;
            }
            this.partPhoneCount = partPhoneCount;
        }

        public int getActiveCatLuckChance() {
            return activeCatLuckChance;
        }

        public void setActiveCatLuckChance(int activeCatLuckChance) {
            this.activeCatLuckChance = activeCatLuckChance;
        }
    }

    public int getFreeUnlockChance() {
        return freeUnlockChance;
    }

    public void setFreeUnlockChance(int freeUnlockChance) {
        this.freeUnlockChance = freeUnlockChance;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserIconPath(String userIconPath) {
        this.userIconPath = userIconPath;
    }

    /**
     * Builds a path from the id, for example id "42" gives "/user/head/42.png"; a null id yields
     * "/user/head/null.png".
     */
    public String getUserHeadPath() {
        return "/user/head/" + getUserId() + ".png";
    }

    /**
     * Reads luckyCatInfo directly and prints it through its own toString, so no placeholder or
     * refresh is triggered.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "freeUnLockChance=" + freeUnlockChance +
                ", userId='" + userId + '\'' +
                ", userIconPath='" + userIconPath + '\'' +
                ", userName='" + userName + '\'' +
                ", luckyCatInfo=" + luckyCatInfo +
                '}';
    }

}
