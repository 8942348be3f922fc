/*
 * Checks the purchase rules against a stored user profile that each test starts fresh and then
 * edits through setVip. The four products cover a VIP and an SVIP type, a timed and a lasting
 * period, and one product with a first-charge price. Saved amounts and minimum prices are read
 * with and without VIP. checkVipPurchase's codes are read for pairings of the held VIP and the
 * offered product.
 */
package com.easy.songs.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.ralnoren.easy.songs.manager.UserDataManager;
import com.ralnoren.easy.songs.model.UserInfo;
import com.ralnoren.easy.songs.model.VipProduct;
import com.syretec.common.app.AppManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * The purchase rules the VIP page rests on: the first-charge price only for users without VIP,
 * and no downgrade or duplicate purchase (codes 301/302/303). A plain Application: the rules read
 * only the stored user profile.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VipPriceCalculatorTest {
    /**
     * As the tests use the arguments: type (1 VIP, 10 SVIP), price, days, id, first-charge flag,
     * first-charge price. For example, 18 with a first charge of 6 saves 12.
     */
    private static final VipProduct VIP_30_DAYS = new VipProduct(1, 18, 30, "1001", true, 6);
    private static final VipProduct VIP_FOREVER = new VipProduct(1, 38, 99999, "1002", false, 38);
    private static final VipProduct SVIP_365_DAYS = new VipProduct(10, 48, 365, "1004", false, 48);
    private static final VipProduct SVIP_FOREVER = new VipProduct(10, 68, 99999, "1003", false, 68);

    @Before
    public void setUp() {
        AppManager.getInstance().application = RuntimeEnvironment.getApplication();
        // The manager singleton is shared, so a new UserInfo gives each test a user without VIP.
        UserDataManager.getInstance().refreshUserInfo(new UserInfo(), "test");
    }

    /** Gives the user VIP of the given type for days from now. */
    private static void setVip(int type, int days) {
        // This edits the stored user in place, so the next calculator call sees the change without
        // another refresh.
        UserInfo.VipInfo vip = UserDataManager.getInstance().getUser().getVipInfo();
        vip.setVipType(type);
        vip.setValidDays(days);
        // Open time is now, so the VIP lasts the given days from the moment of the check.
        vip.setOpenTime(System.currentTimeMillis());
    }

    private static int check(VipProduct product) {
        // Only the result code is compared: 200 allows the purchase, while 301, 302 and 303 refuse
        // it.
        return VipPriceCalculator.checkVipPurchase(product, null).getCode();
    }

    @Test
    public void firstChargePriceOnlyWithoutVip() {
        // With no VIP the first-charge price applies: 18 - 6 = 12 saved. The lowest price across
        // the two products is 6.
        assertEquals(12f, VipPriceCalculator.getSavedAmount(VIP_30_DAYS, null), 0.001f);
        assertEquals(6f, VipUtils.getMinPrice(null, Arrays.asList(VIP_FOREVER, VIP_30_DAYS)), 0.001f);

        setVip(1, 30);
        // With VIP held the first charge no longer applies, so nothing is saved and the lowest
        // price is the full 18.
        assertEquals(0f, VipPriceCalculator.getSavedAmount(VIP_30_DAYS, null), 0.001f);
        assertEquals(18f, VipUtils.getMinPrice(null, Arrays.asList(VIP_FOREVER, VIP_30_DAYS)), 0.001f);
    }

    @Test
    public void downgradeAndDuplicatePurchasesAreBlocked() {
        assertEquals(200, check(VIP_30_DAYS));

        setVip(10, 99999);
        // A lasting SVIP is already held, so buying it again gives 301.
        assertEquals(301, check(SVIP_FOREVER));
        setVip(10, 30);
        // With a timed SVIP held, the lower VIP type is refused with 303 even though it is
        // lasting. A longer SVIP is still allowed.
        assertEquals(303, check(VIP_FOREVER));
        assertEquals(200, check(SVIP_365_DAYS));
        setVip(1, 99999);
        // With a lasting VIP held, any timed product gives 302. The lasting SVIP, which raises the
        // type, is allowed.
        assertEquals(302, check(VIP_30_DAYS));
        assertEquals(302, check(SVIP_365_DAYS));
        assertEquals(200, check(SVIP_FOREVER));
    }
}
