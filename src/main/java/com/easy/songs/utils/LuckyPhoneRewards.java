/*
 * Supplies lucky-draw part rewards and keeps a user's stored part total from going above 9.9. Two
 * static tables of draw items are filled once, when the class loads. getSignReward picks from the
 * secondary table by how many part rewards the user has already had. It swaps in a fallback item
 * whenever the pick would push the stored total over the cap. addPart applies a part type to the
 * stored user, and getPartValue maps the same part types to numbers.
 */
package com.easy.songs.utils;

import android.util.SparseArray;

import com.syretec.common.utils.LogUtils;
import com.syretec.common.utils.StatisticsUtils;
import com.ralnoren.easy.songs.manager.UserDataManager;
import com.ralnoren.easy.songs.model.LuckCatDrawItem;
import com.ralnoren.easy.songs.model.UserInfo;

/**
 * 苹果奖励相关生成逻辑
 */
public class LuckyPhoneRewards {


    /**
     * 初级
     */
    public static SparseArray<LuckCatDrawItem> primaryRewards = new SparseArray<>();

    /**
     * 次级
     */
    public static SparseArray<LuckCatDrawItem> secondaryRewards = new SparseArray<>();

    static {
        // Keys run from 0 to 19 in put order. The table fields are declared above this static
        // block, so class initialization has already created them when these puts run.
        LuckCatDrawItem d0 = new LuckCatDrawItem(104, 2001, "iPhone11碎片*2", 1003);
        LuckCatDrawItem d1 = new LuckCatDrawItem(104, 2002, "iPhone11碎片*1", 1003);
        LuckCatDrawItem d2 = new LuckCatDrawItem(104, 2002, "iPhone11碎片*1", 1003);
        LuckCatDrawItem d3 = new LuckCatDrawItem(104, 2002, "iPhone11碎片*1", 1003);
        LuckCatDrawItem d4 = new LuckCatDrawItem(104, 2002, "iPhone11碎片*1", 1003);
        LuckCatDrawItem d5 = new LuckCatDrawItem(102, 0, "免广告解锁语音包一次", 1003);
        LuckCatDrawItem d6 = new LuckCatDrawItem(104, 2002, "iPhone11碎片*1", 1003);
        LuckCatDrawItem d7 = new LuckCatDrawItem(104, 2002, "iPhone11碎片*1", 1003);
        LuckCatDrawItem d8 = new LuckCatDrawItem(102, 0, "免广告解锁语音包一次", 1003);
        LuckCatDrawItem d9 = new LuckCatDrawItem(104, 2003, "iPhone11碎片*0.5", 1003);
        LuckCatDrawItem d10 = new LuckCatDrawItem(104, 2003, "iPhone11碎片*0.5", 1003);
        LuckCatDrawItem d11 = new LuckCatDrawItem(102, 0, "免广告解锁语音包一次", 1003);
        LuckCatDrawItem d12 = new LuckCatDrawItem(104, 2003, "iPhone11碎片*0.5", 1003);
        LuckCatDrawItem d13 = new LuckCatDrawItem(104, 2004, "iPhone11碎片*0.1", 1003);
        LuckCatDrawItem d14 = new LuckCatDrawItem(102, 0, "免广告解锁语音包一次", 1003);
        LuckCatDrawItem d15 = new LuckCatDrawItem(104, 2004, "iPhone11碎片*0.1", 1003);
        LuckCatDrawItem d16 = new LuckCatDrawItem(102, 0, "免广告解锁语音包一次", 1003);
        LuckCatDrawItem d17 = new LuckCatDrawItem(104, 2004, "iPhone11碎片*0.1", 1003);
        LuckCatDrawItem d18 = new LuckCatDrawItem(102, 0, "免广告解锁语音包一次", 1003);
        LuckCatDrawItem d19 = new LuckCatDrawItem(104, 2004, "iPhone11碎片*0.1", 1003);
        primaryRewards.put(0, d0);
        primaryRewards.put(1, d1);
        primaryRewards.put(2, d2);
        primaryRewards.put(3, d3);
        primaryRewards.put(4, d4);
        primaryRewards.put(5, d5);
        primaryRewards.put(6, d6);
        primaryRewards.put(7, d7);
        primaryRewards.put(8, d8);
        primaryRewards.put(9, d9);
        primaryRewards.put(10, d10);
        primaryRewards.put(11, d11);
        primaryRewards.put(12, d12);
        primaryRewards.put(13, d13);
        primaryRewards.put(14, d14);
        primaryRewards.put(15, d15);
        primaryRewards.put(16, d16);
        primaryRewards.put(17, d17);
        primaryRewards.put(18, d18);
        primaryRewards.put(19, d19);

        // The secondary table is filled after the primary one, still during class initialization,
        // so both tables are complete before any static method can be called.
        initSecondaryRewards();

    }

    private static void initSecondaryRewards() {
        // All 14 items carry a part type. Parts shrink from 2 at key 0, to 1 at keys 1 to 6, to
        // 0.5 at keys 7 to 9, to 0.1 at keys 10 to 13. Because addPart bumps the count used as the
        // key, each later sign reward is equal or smaller.
        LuckCatDrawItem d0 = new LuckCatDrawItem(104, 2001, "iPhone11碎片*2", 1001);
        LuckCatDrawItem d1 = new LuckCatDrawItem(104, 2002, "iPhone11碎片*1", 1001);
        LuckCatDrawItem d2 = new LuckCatDrawItem(104, 2002, "iPhone11碎片*1", 1001);
        LuckCatDrawItem d3 = new LuckCatDrawItem(104, 2002, "iPhone11碎片*1", 1001);
        LuckCatDrawItem d4 = new LuckCatDrawItem(104, 2002, "iPhone11碎片*1", 1001);
        LuckCatDrawItem d5 = new LuckCatDrawItem(104, 2002, "iPhone11碎片*1", 1001);
        LuckCatDrawItem d6 = new LuckCatDrawItem(104, 2002, "iPhone11碎片*1", 1001);
        LuckCatDrawItem d7 = new LuckCatDrawItem(104, 2003, "iPhone11碎片*0.5", 1001);
        LuckCatDrawItem d8 = new LuckCatDrawItem(104, 2003, "iPhone11碎片*0.5", 1001);
        LuckCatDrawItem d9 = new LuckCatDrawItem(104, 2003, "iPhone11碎片*0.5", 1001);
        LuckCatDrawItem d10 = new LuckCatDrawItem(104, 2004, "iPhone11碎片*0.1", 1001);
        LuckCatDrawItem d11 = new LuckCatDrawItem(104, 2004, "iPhone11碎片*0.1", 1001);
        LuckCatDrawItem d12 = new LuckCatDrawItem(104, 2004, "iPhone11碎片*0.1", 1001);
        LuckCatDrawItem d13 = new LuckCatDrawItem(104, 2004, "iPhone11碎片*0.1", 1001);
        secondaryRewards.put(0, d0);
        secondaryRewards.put(1, d1);
        secondaryRewards.put(2, d2);
        secondaryRewards.put(3, d3);
        secondaryRewards.put(4, d4);
        secondaryRewards.put(5, d5);
        secondaryRewards.put(6, d6);
        secondaryRewards.put(7, d7);
        secondaryRewards.put(8, d8);
        secondaryRewards.put(9, d9);
        secondaryRewards.put(10, d10);
        secondaryRewards.put(11, d11);
        secondaryRewards.put(12, d12);
        secondaryRewards.put(13, d13);

    }

    /**
     * 获取签到奖励
     */
    public static LuckCatDrawItem getSignReward() {
        UserInfo userInfo = UserDataManager.getInstance().getUser();
        UserInfo.LuckyCatInfo luckyInfo = userInfo.getLuckyCatInfo();
        double partPhoneCount = luckyInfo.getPartPhoneCount();
        int partCount = luckyInfo.getRewardPartChance();


        LuckCatDrawItem reward;
        LogUtils.d("LocalLuckyPhoneInfoHelper", "获取签到类型得奖励 : 当前获得碎片次数 = " + partCount);
        // When the count is 14 or more (past the table's end), or the total is already at least
        // 9.9, a newly built fallback item with reward id 102 is returned.
        if (partCount >= secondaryRewards.size() || partPhoneCount >= 9.9) {
            reward = new LuckCatDrawItem(102, 0, -1, "免广告解锁语音包一次", 1);
        } else {
            reward = secondaryRewards.get(partCount);
        }
        // Only items with reward id 104 have their part type mapped to an amount and checked.
        // Example: with a total of 9.5 and a count of 8, key 8 has type 2003, so the part is 0.5.
        // The sum is 10.0, which is above 9.9, so the fallback is returned instead.
        if (reward.getRewardId() == 104) {
            int type = reward.getDrawPartType();
            double part = 0;
            switch (type) {
                case 2001:
                    part = 2;
                    break;
                case 2002:
                    part = 1;
                    break;
                case 2003:
                    part = 0.5;
                    break;
                case 2004:
                    part = 0.1;
                    break;
            }
            if (checkIsError(part, "getSignReward")) {
                reward = new LuckCatDrawItem(102, 0, -1, "免广告解锁语音包一次", 1);
            }
        }

        return reward;
    }

    /**
     * 碎片计算是否错误逻辑
     */
    public static boolean checkIsError(double itemPart, String where) {
        // Reads the stored total, so the answer holds only until the next addPart. Any sum over
        // the cap is also sent as a statistics event, tagged with the part and the caller's label.
        UserInfo userInfo = UserDataManager.getInstance().getUser();
        UserInfo.LuckyCatInfo luckyInfo = userInfo.getLuckyCatInfo();
        double partPhoneCount = luckyInfo.getPartPhoneCount();
        double sum = partPhoneCount + itemPart;
        boolean isError = sum > 9.9;
        if (isError) {
            StatisticsUtils.onEvent("checkIsError", itemPart + "_" + where);
        }
        return isError;
    }

    /**
     * Uses the same part mapping and the same strict 9.9 cap as checkIsError. A type that passed
     * that check against the same stored total does not throw here.
     */
    public static void addPart(int partType) {
        UserInfo userInfo = UserDataManager.getInstance().getUser();
        UserInfo.LuckyCatInfo luckyInfo = userInfo.getLuckyCatInfo();
        double partPhoneCount = luckyInfo.getPartPhoneCount();
        double part = 0;
        switch (partType) {
            case 2001:
                part = 2;
                break;
            case 2002:
                part = 1;
                break;
            case 2003:
                part = 0.5;
                break;
            case 2004:
                part = 0.1;
                break;
        }
        double sum = partPhoneCount + part;
        // Nothing is written before the throw, so a call over the cap leaves both the count and
        // the total unchanged.
        if (sum > 9.9) {
            LogUtils.d("LocalLuckyPhoneInfoHelper", "严重错误，碎片获取后大于10了 partPhoneCount = " + sum);
            throw new RuntimeException("part ip error");
        }
        // Bumps the count that getSignReward uses as its key, stores the new total, and then
        // passes the whole user to UserDataManager to refresh.
        luckyInfo.setRewardPartChance(luckyInfo.getRewardPartChance() + 1);
        luckyInfo.setPartPhoneCount(sum);
        UserDataManager.getInstance().refreshUserInfo(userInfo, "addPart");
    }

    /**
     * Same mapping as the switches above, returned as a float. Unknown types give 0.
     */
    public static float getPartValue(int partType) {
        switch (partType) {
            case 2001:
                return 2;
            case 2002:
                return 1;
            case 2003:
                return 0.5f;
            case 2004:
                return 0.1f;
        }


        return 0f;
    }
}
