/*
 * Checks LuckyPhoneRewards' shard order and cap and LuckyCatChanceManager's chance count, both
 * against the LuckyCatInfo of a fresh user. setUp replaces the user before each test and keeps its
 * LuckyCatInfo, so the test can preset and read the values the rewards code works on.
 */
package com.easy.songs.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Application;

import com.ralnoren.easy.songs.manager.UserDataManager;
import com.ralnoren.easy.songs.model.UserInfo;
import com.syretec.common.app.AppManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The rules the lucky draw rests on: the shard rewards come in their fixed order and stop at the
 * cap of 9.9 shards (then the free unlock is given instead), and a draw chance is spent only when
 * there is one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LuckyPhoneRewardsTest {
    private UserInfo.LuckyCatInfo info;

    @Before
    public void setUp() {
        AppManager.getInstance().init(RuntimeEnvironment.getApplication(), null);
        UserDataManager.getInstance().refreshUserInfo(new UserInfo(), "test");
        info = UserDataManager.getInstance().getUser().getLuckyCatInfo();
    }

    @Test
    public void shardsFollowTheirOrderUpToTheCap() {
        assertEquals(2001, LuckyPhoneRewards.getSignReward().getDrawPartType());
        LuckyPhoneRewards.addPart(2001);
        // Adding the 2001 shard moves the next reward to 2002 and lifts the count from 0 to 2.0.
        assertEquals(2002, LuckyPhoneRewards.getSignReward().getDrawPartType());
        assertEquals(2.0, info.getPartPhoneCount(), 0.001);

        // 9.5 held: the next scripted shard (1) would pass 9.9, so the free unlock comes instead.
        info.setPartPhoneCount(9.5);
        assertEquals(102, LuckyPhoneRewards.getSignReward().getRewardId());
        // Past the cap, addPart throws and the count stays at 9.5.
        assertThrows(RuntimeException.class, () -> LuckyPhoneRewards.addPart(2002));
        assertEquals(9.5, info.getPartPhoneCount(), 0.001);
        // Every scripted shard given out: the free unlock from then on.
        info.setPartPhoneCount(0);
        info.setRewardPartChance(14);
        // Reward id 102 again, now with the count back at 0.
        assertEquals(102, LuckyPhoneRewards.getSignReward().getRewardId());
    }

    @Test
    public void aChanceIsSpentOnlyWhenThereIsOne() {
        // With no chance, consuming leaves the count at 0 rather than going negative.
        LuckyCatChanceManager.consumeChance("test");
        assertEquals(0, info.getActiveCatLuckChance());
        LuckyCatChanceManager.addChance("test");
        assertEquals(1, info.getActiveCatLuckChance());
        // One added and one spent: back to 0.
        LuckyCatChanceManager.consumeChance("test");
        assertEquals(0, info.getActiveCatLuckChance());
    }
}
