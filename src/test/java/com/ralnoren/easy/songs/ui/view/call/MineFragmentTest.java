/*
 * Builds the mine tab in a plain FragmentActivity after installing the active config from
 * stubs/data and an empty UserInfo, then clicks each row and checks the Intent it starts from
 * Robolectric's record of started activities. The update row comes last and is driven by the main
 * looper's clock: 200 ms for the checking dialog to appear, then 4 s more for the result toast and
 * the dialog's dismissal.
 */
package com.ralnoren.easy.songs.ui.view.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.android.easy.songs.R;
import com.ralnoren.easy.songs.manager.UserDataManager;
import com.ralnoren.easy.songs.model.ActiveRemoteConfig;
import com.ralnoren.easy.songs.model.UserInfo;
import com.ralnoren.easy.songs.ui.view.activity.SettingActivity;
import com.ralnoren.easy.songs.ui.view.activity.UserFeedBackActivity;
import com.ralnoren.easy.songs.ui.view.activity.VipOpenActivity;
import com.syretec.common.app.AppManager;
import com.syretec.common.utils.JsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/**
 * The mine tab: with the stand-in's active config (VIP page open) and no VIP, the VIP row offers
 * "立即开通" and opens the VIP page; the feedback and settings rows open their screens; the update
 * row shows the checking dialog and, 3 s later, the up-to-date toast.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MineFragmentTest {

    @Test
    public void rowsOpenTheirScreensAndUpdateRowReportsUpToDate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppManager.getInstance().application = app;
        // Read relative to the working directory, like the VIP page test's data.
        String active = new String(Files.readAllBytes(Paths.get(
                "stubs/data/config.example/json/active/voice_active_config.json")), StandardCharsets.UTF_8);
        UserDataManager.getInstance().setAccountOnly(JsonUtils.fromJson(active, ActiveRemoteConfig.class));
        // The user must be in place before the fragment is added, since the VIP row's label is
        // checked right after commitNow.
        UserDataManager.getInstance().refreshUserInfo(new UserInfo(), "test");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MineFragment fragment = new MineFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        assertEquals("立即开通", ((TextView) host.findViewById(R.id.me_frag_vip_open_btn)).getText().toString());
        host.findViewById(R.id.ld_frag_me_vip_container).performClick();
        // getNextStartedActivity removes the Intent it returns, so each later call sees the next
        // started activity in order.
        Intent vip = shadowOf(app).getNextStartedActivity();
        assertEquals(VipOpenActivity.class.getName(), vip.getComponent().getClassName());
        // The VIP page is told it was opened from this tab through the "from" extra.
        assertEquals("me_frag", vip.getStringExtra("from"));
        host.findViewById(R.id.voice_frag_feed_back).performClick();
        assertEquals(UserFeedBackActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        host.findViewById(R.id.voice_frag_mine_setting).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        host.findViewById(R.id.voice_frag_update).performClick();
        // 200 ms is well short of the 3 s check, so the dialog is still showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // 4 s takes the clock past the 3 s delay, so the toast has been shown and the dialog
        // dismissed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("当前已经是最新版本", ShadowToast.getTextOfLatestToast());
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }
}
