/*
 * Follows the app's start from the launcher. SplashActivity is launched with launcher intent
 * flags, its consent dialog is answered, the permission result is delivered by hand, and the main
 * looper is moved forward by fixed spans so delayed work and timers fire. Started activities are
 * read from the shadow application's queue and filtered for MainActivity. Every test begins with
 * an emptied SpHelper cache, so a flag stored in one test is never read in the next. The tests
 * cover agree, decline, leaving early, the brought-to-front launch, and MainActivity started
 * straight on the lucky tab.
 */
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
import com.google.gson.Gson;
import com.meltanor.module.psongs.ui.act.SongsFragment;
import com.ralnoren.easy.songs.manager.UserDataManager;
import com.ralnoren.easy.songs.model.ActiveRemoteConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/**
 * The start job: SplashActivity asks for consent, then the permission, then lets the splash ad
 * path end on MainActivity with the songs tab.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {
    /**
     * Read once per instance; JUnit builds a new instance for each test, just as Robolectric gives
     * each test a new application.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** SpHelper keeps the preferences of the first application it saw; each test has a new one. */
    @Before
    public void freshPreferences() throws Exception {
        // Reflection is used because the field is private and static. Its name must match SpHelper
        // exactly, or every test fails in setup with NoSuchFieldException.
        Field cache = SpHelper.class.getDeclaredField("instanceCache");
        cache.setAccessible(true);
        ((SimpleArrayMap<?, ?>) cache.get(null)).clear();
    }

    /**
     * flags is ORed onto NEW_TASK, so 0 gives a plain launcher start and BROUGHT_TO_FRONT gives
     * the re-launch case.
     */
    private SplashActivity launchSplash(int flags) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | flags);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, intent);
        SplashActivity splash = controller.setup().get();
        // Idles after setup so work posted during start-up has run before the caller looks at
        // dialogs or intents.
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    /**
     * Takes started intents until one targets MainActivity, dropping the others. It returns null
     * once the queue is empty, which the negative tests rely on.
     */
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
    public void agreedConsentEndsOnMainActivityWithSongsTab() throws Exception {
        SplashActivity splash = launchSplash(0);
        Dialog consent = ShadowDialog.getLatestDialog();
        consent.findViewById(R.id.voice_dialog_voice_privacy_remind_sure_tv).performClick();
        // Granted on the shadow before the result arrives, so permission checks made while
        // handling it agree with the result array. Request code 123 is passed as given.
        shadowOf(app).grantPermissions(SplashActivity.permissionsRequired);
        splash.onRequestPermissionsResult(123, SplashActivity.permissionsRequired,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // No ad fills: either the ad error or the presenter's 8 s no-ad timer leaves the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));

        assertTrue(ConfigUtils.VoiceAppState.isPrivacyAgreed());
        assertTrue(splash.isFinishing());
        Intent main = nextStartedMain();
        assertNotNull(main);
        // getIntExtra defaults to 0 here, so 1 shows the splash set index itself.
        assertEquals(1, main.getIntExtra("index", 0));
        // Built from the recorded intent. The fragment is looked up by the tag "1", matching index
        // 1.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = activity.getSupportFragmentManager().findFragmentByTag("1");
        assertTrue(shown instanceof SongsFragment);
        assertTrue(shown.isVisible());
        // The native ad answered no fill, so a later request loads again.
        Field adShowing = MainActivity.class.getDeclaredField("adShowing");
        adShowing.setAccessible(true);
        // Read by reflection because adShowing is private; false is the state in which a new
        // request can load.
        assertFalse(adShowing.getBoolean(activity));
    }

    @Test
    public void splashLeftBeforeTheAdAnswersStartsNothing() {
        // Built with only NEW_TASK, without the launcher action or category.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class,
                new Intent(app, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.voice_dialog_voice_privacy_remind_sure_tv).performClick();
        controller.get().onRequestPermissionsResult(123, SplashActivity.permissionsRequired,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // Permissions are denied, then the splash is taken through pause, stop and destroy before
        // any time passes, so anything that answers later finds it gone.
        controller.pause().stop().destroy();
        // Neither the ad's late answer nor the no-ad and safety timers leave for the main screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));

        // Thirty-one seconds of looper time has passed; a start posted within that span would be
        // in the queue and fail this assert.
        assertNull(nextStartedMain());
    }

    @Test
    public void mainStartedOnTheLuckyTabOpensTheDraw() throws Exception {
        // With net earn open, the first start also plans the tomorrow red packet.
        UserDataManager.getInstance().setAccountOnly(new Gson().fromJson(new String(Files.readAllBytes(
                Paths.get("stubs/data/config.example/json/active/voice_active_config.json")), StandardCharsets.UTF_8),
                ActiveRemoteConfig.class));
        try {
            // index 4 starts MainActivity on the lucky tab, and 2 s of looper time lets the posted
            // start of the draw activity run.
            Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("index", 4)).setup();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // The first recorded start must be the draw activity, not just any start.
            assertEquals(new ComponentName(app, ActiveLuckyPhoneDrawActivity.class), shadowOf(app).getNextStartedActivity().getComponent());
        } finally {
            UserDataManager.getInstance().setAccountOnly(null);
        }
    }

    @Test
    public void declinedConsentNeverLeavesTheSplash() {
        SplashActivity splash = launchSplash(0);
        // Cancel: privacy stays not agreed and no permission is ever requested.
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
        // Null means no dialog was shown at all during this test.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(nextStartedMain());
    }
}
