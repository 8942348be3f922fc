/*
 * Checks how SignInManager's day count follows the last sign-in date and count kept in LocalStore.
 * Before each test the reward SDK is initialised with the test application and a reporter that
 * does nothing. The helper then writes a fake last date and count, and the next refresh reads
 * them.
 */
package com.seltalia.coin.signin;

import static org.junit.Assert.assertEquals;

import com.fentalix.earn.reward.RewardSdkInitializer;
import com.fentalix.earn.reward.model.RedPackageOpener;
import com.seltalia.coin.reward.LocalStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The sign-in streak that the doubled sign-in reward reads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SignInManagerTest {
    /**
     * One day in milliseconds; the long factor keeps days * DAY in long arithmetic.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    @Before
    public void setUp() {
        RewardSdkInitializer.INSTANCE.init(RuntimeEnvironment.getApplication(), (name, params) -> { });
    }

    /**
     * Fakes a previous sign-in made days ago, with the streak then at count.
     */
    private void lastSignedDaysAgo(int days, int count) {
        LocalStore.putString(SignInManager.KEY_LAST_DATE,
                RedPackageOpener.formatDate(System.currentTimeMillis() - days * DAY));
        LocalStore.putInt(SignInManager.KEY_DAY_COUNT, count);
    }

    @Test
    public void signInDayCountFollowsTheStreak() {
        SignInManager.refresh();
        // A second refresh on the same day must not add to the count.
        SignInManager.refresh();
        assertEquals(1, SignInManager.getDayCount());

        // Signed in yesterday at day 3: refresh extends the streak to 4, and at that day the
        // doubled amount is expected to be 20.
        lastSignedDaysAgo(1, 3);
        SignInManager.refresh();
        assertEquals(4, SignInManager.getDayCount());
        assertEquals(20, SignInManager.getDoubleAmount(RuntimeEnvironment.getApplication()));

        // A two-day gap breaks the streak, so the count starts again at 1.
        lastSignedDaysAgo(2, 4);
        SignInManager.refresh();
        assertEquals(1, SignInManager.getDayCount());
    }
}
