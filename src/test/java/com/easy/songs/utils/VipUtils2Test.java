/*
 * Pins the clock through the app singleton's time override so VIP validity can be checked at
 * chosen points. A 30-day purchase made at the pinned server time must be active 29 days on and
 * ended 30 days on. A 99999-day purchase must still hold ten years later.
 */
package com.easy.songs.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ralnoren.easy.songs.manager.UserDataManager;
import com.ralnoren.easy.songs.model.IntStringPair;
import com.ralnoren.easy.songs.model.UserInfo;
import com.ralnoren.easy.songs.model.VipProduct;
import com.syretec.common.app.AppManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * VIP validity: a paid period opens at the server time, and the VIP holds while open time plus
 * valid days lies after the server time; more than 9999 days never ends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VipUtils2Test {
    /**
     * One day in milliseconds, the unit the override takes.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final long SERVER_TIME = 1_700_000_000_000L;

    @Before
    public void setUp() {
        AppManager.getInstance().application = RuntimeEnvironment.getApplication();
        // Each test starts without VIP, which the first assertFalse depends on.
        UserDataManager.getInstance().refreshUserInfo(new UserInfo(), "test");
        // The purchase reads this override, so its period opens at SERVER_TIME rather than at the
        // device time.
        AppManager.getInstance().setTimeOverride(SERVER_TIME);
    }

    /** 0 hands the clock back to the device time, which later tests read. */
    @After
    public void tearDown() {
        AppManager.getInstance().setTimeOverride(0);
    }

    @Test
    public void paidDaysCountFromServerTime() {
        assertFalse(VipUtils.isVipActive());
        VipUtils2.addVipValidDays(new VipProduct(1, 18, 30, "1001", true, 6), new IntStringPair(1, "order"), null);

        // Open time plus 30 days still lies after day 29, so VIP is active.
        AppManager.getInstance().setTimeOverride(SERVER_TIME + 29 * DAY);
        assertTrue(VipUtils.isVipActive());
        // At exactly day 30 the end no longer lies after the server time, so VIP has ended.
        AppManager.getInstance().setTimeOverride(SERVER_TIME + 30 * DAY);
        assertFalse(VipUtils.isVipActive());

        // This purchase is made while the clock reads day 30. Its 99999 days exceed 9999, so it
        // still holds at day 3650.
        VipUtils2.addVipValidDays(new VipProduct(1, 38, 99999, "1002", false, 38), null, null);
        AppManager.getInstance().setTimeOverride(SERVER_TIME + 3650 * DAY);
        assertTrue(VipUtils.isVipActive());
    }
}
