/*
 * Drives RegressSceneModule through shared singletons. setUp initialises AppManager and
 * CommonInitializer with the Robolectric application and gives UserDataManager an empty UserInfo.
 * config() swaps in a remote config parsed from JSON, so a test can change the switch, daily
 * count, interval and red-packet countdown between steps. The module reads the config current at
 * each runChecks() together with the show records kept in ConfigUtils.ShowRecord, and those
 * records build up over the course of a test.
 */
package com.ralnoren.easy.songs.ad.check.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.android.easy.songs.R;
import com.easy.songs.utils.ConfigUtils;
import com.google.gson.Gson;
import com.ralnoren.easy.songs.manager.UserDataManager;
import com.ralnoren.easy.songs.model.ActiveRemoteConfig;
import com.ralnoren.easy.songs.model.UserInfo;
import com.ralnoren.easy.songs.ui.view.activity.ActiveLuckyPhoneDrawActivity;
import com.ralnoren.easy.songs.ui.view.activity.UserRegressActivity;
import com.ralnoren.easy.songs.ui.view.activity.VipOpenActivity;
import com.ralnoren.easy.songs.ui.view.widget.RedPackageSuccessDialog;
import com.ralnoren.easy.songs.ui.view.widget.RewardPartDialog;
import com.syretec.common.app.AppManager;
import com.syretec.common.init.CommonInitializer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The comeback reward: when the app comes to the foreground and the regress scene's conditions
 * hold, the regress page opens (after 1 s) with its welcome-back reward, whose button leads to the
 * lucky draw; once the red-packet countdown is over, the next start brings the red-packet coupon,
 * whose "use now" opens the VIP page. Then the scene's conditions: switch, daily count, interval.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RegressSceneModuleTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppManager.getInstance().init(app, null);
        CommonInitializer.getInstance().init(app, null);
        // Every test starts from an empty user.
        UserDataManager.getInstance().refreshUserInfo(new UserInfo(), "test");
    }

    /** A config with the regress scene open on the page android.app.Activity. */
    private static void config(int open, int dayCount, int showInterval, int redPacketCountDown) {
        // The JSON is built by concatenation, so the four ints go in unquoted. For example, (1, 3,
        // 0, 60) gives function_open 1, day_count 3, show_interval 0 and count_down_interval 60.
        // show_page_name is the plain Activity class, which is what the test builds.
        UserDataManager.getInstance().setAccountOnly(new Gson().fromJson("{\"common_config\":{\"voice_all_free\":0,\"voice_vip_is_open\":1},"
                + "\"red_package\":{\"function_open\":1,\"count_down_interval\":" + redPacketCountDown
                + ",\"red_package_valid_time\":600,\"coupon_price\":2},"
                + "\"user_regress\":{\"function_open\":" + open + ",\"day_count\":" + dayCount + ",\"show_interval\":"
                + showInterval + ",\"show_page_name\":\"android.app.Activity\"}}", ActiveRemoteConfig.class));
    }

    @Test
    public void foregroundOpensTheRegressRewardThenTheCouponLeadsToVip() {
        config(1, 3, 0, 60);
        // The module is created before any Activity so that it sees the first one come to the
        // foreground. No reference to it is kept.
        new RegressSceneModule(app, "active_scene_regress");
        // Saving last-show times and then waiting gives an elapsed time above zero, which the
        // interval check of 0 needs.
        shownAWhileAgo();

        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        // 1100 ms of virtual time covers the 1 s delay before the regress page is started.
        idle(1100);
        Intent regress = shadowOf(app).getNextStartedActivity();
        assertEquals(UserRegressActivity.class.getName(), regress.getComponent().getClassName());
        // Starting the page counts one show for today, which is 1 of the day_count of 3.
        assertEquals(1, ConfigUtils.ShowRecord.getTodayShowCount("active_scene_regress"));

        // Starting the captured intent shows the reward dialog during setup, so it is the latest
        // dialog without any idling.
        Robolectric.buildActivity(UserRegressActivity.class, regress).setup();
        Dialog reward = ShadowDialog.getLatestDialog();
        assertTrue(reward instanceof RewardPartDialog);
        assertEquals("感激您能再次回来！送您iPhone11碎片*2",
                ((TextView) reward.findViewById(R.id.voice_dialog_reward_part_reward_desc_tv)).getText().toString());
        // The acquire button of the reward dialog starts the lucky draw page.
        reward.findViewById(R.id.voice_dialog_reward_part_acquire_part_tv).performClick();
        assertEquals(ActiveLuckyPhoneDrawActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Back in the background, then the countdown is over: the next start shows the coupon.
        first.pause().stop();
        config(1, 3, 0, 0);
        // The coupon dialog is the latest right after this setup; no idling is done before reading
        // it.
        Robolectric.buildActivity(Activity.class).setup();
        Dialog coupon = ShadowDialog.getLatestDialog();
        assertTrue(coupon instanceof RedPackageSuccessDialog);
        coupon.findViewById(R.id.voice_dialog_acuqire_red_package_use_tv).performClick();
        assertEquals(VipOpenActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The "use now" click also records that the red-packet dialog has been shown.
        assertTrue(ConfigUtils.VoiceRedPacketState.isRedPacketDialogShown());
    }

    @Test
    public void conditionsHoldBackWhenOffOverTheDailyCountOrWithinTheInterval() {
        // The module is built before any config is set. Because every runChecks() reads the config
        // of that moment, one module serves all four steps.
        RegressSceneModule module = new RegressSceneModule(app, "active_scene_regress");
        shownAWhileAgo();
        config(0, 3, 0, 60);
        // A function_open of 0 holds back even though count and interval would pass.
        assertTrue(module.getCondition().runChecks());

        config(1, 3, 0, 60);
        // The scene is open, 0 shows are counted against 3, and the interval is 0, so the chain
        // passes.
        assertFalse(module.getCondition().runChecks());

        ConfigUtils.ShowRecord.saveTodayShowCount("active_scene_regress");
        config(1, 1, 0, 60);
        // One saved show for today already meets a day_count of 1, so the chain holds back.
        assertTrue(module.getCondition().runChecks());

        config(1, 3, 3600, 60);
        ConfigUtils.ShowRecord.saveLastShowTime("active_scene_regress");
        // The count of 1 is under 3 again, but a show saved just now lies inside the interval of
        // 3600, so the interval alone holds back.
        assertTrue(module.getCondition().runChecks());
    }

    /** The interval check needs some time since the last show, even with an interval of 0. */
    private static void shownAWhileAgo() {
        ConfigUtils.ShowRecord.saveLastShowTime("active_scene_regress");
        // Both the scene key and the "app_in_back_count_down" key get a last-show time before the
        // sleep.
        ConfigUtils.ShowRecord.saveLastShowTime("app_in_back_count_down");
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            // An interruption fails the test rather than going on with too little elapsed time.
            throw new AssertionError(e);
        }
    }

    private static void idle(long ms) {
        // Advances the main looper's virtual clock and runs every task that falls due within ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
