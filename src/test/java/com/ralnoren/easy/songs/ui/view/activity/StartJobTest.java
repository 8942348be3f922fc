package com.ralnoren.easy.songs.ui.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.collection.SimpleArrayMap;
import androidx.fragment.app.Fragment;

import com.android.easy.songs.R;
import com.easy.songs.utils.ConfigUtils;
import com.easy.songs.utils.SpHelper;
import com.meltanor.module.psongs.ui.act.SongsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * The start job: SplashActivity asks for consent, then the permission, then lets the splash ad
 * path end on MainActivity with the songs tab.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** SpHelper keeps the preferences of the first application it saw; each test has a new one. */
    @Before
    public void freshPreferences() throws Exception {
        Field cache = SpHelper.class.getDeclaredField("instanceCache");
        cache.setAccessible(true);
        ((SimpleArrayMap<?, ?>) cache.get(null)).clear();
    }

    private SplashActivity launchSplash(int flags) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | flags);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, intent);
        SplashActivity splash = controller.setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    private Intent nextStartedMain() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (new ComponentName(app, MainActivity.class).equals(intent.getComponent())) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void agreedConsentEndsOnMainActivityWithSongsTab() {
        SplashActivity splash = launchSplash(0);
        Dialog consent = ShadowDialog.getLatestDialog();
        consent.findViewById(R.id.voice_dialog_voice_privacy_remind_sure_tv).performClick();
        shadowOf(app).grantPermissions(SplashActivity.permissionsRequired);
        splash.onRequestPermissionsResult(123, SplashActivity.permissionsRequired,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // No ad fills: either the ad error or the presenter's 8 s no-ad timer leaves the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));

        assertTrue(ConfigUtils.VoiceAppState.isPrivacyAgreed());
        assertTrue(splash.isFinishing());
        Intent main = nextStartedMain();
        assertNotNull(main);
        assertEquals(1, main.getIntExtra("index", 0));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = activity.getSupportFragmentManager().findFragmentByTag("1");
        assertTrue(shown instanceof SongsFragment);
        assertTrue(shown.isVisible());
    }

    @Test
    public void declinedConsentNeverLeavesTheSplash() {
        SplashActivity splash = launchSplash(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.voice_dialog_voice_privacy_remind_cancel_tv).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));

        assertFalse(ConfigUtils.VoiceAppState.isPrivacyAgreed());
        assertNull(shadowOf(splash).getLastRequestedPermission());
        assertNull(nextStartedMain());
    }

    @Test
    public void launchBroughtToFrontOnlyFinishes() {
        SplashActivity splash = launchSplash(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));

        assertTrue(splash.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(nextStartedMain());
    }
}
