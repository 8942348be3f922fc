/*
 * Drives the rewarded unlock end to end under Robolectric. With the app and ad providers set up, a
 * real activity hosts the unlock overlay for the key "video_42". The main looper is then run so
 * the posted work completes. The test checks that exactly one success callback arrived and that
 * the key reads as unlocked afterward.
 */
package com.easy.songs.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.ralnoren.easy.songs.ad.sdk.AdSdkRegistrar;
import com.syretec.common.app.AppManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlocking a feature with a rewarded video: the loading overlay asks for the video through the
 * registered ad providers, the video counts as watched, and the feature's key is unlocked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RewardAdHelperTest {

    @Test
    public void rewardedUnlock_unlocksTheFeatureAndReportsSuccess() {
        // The app-wide singleton needs the application before the helper or the preferences are
        // touched, so this comes first.
        AppManager.getInstance().application = RuntimeEnvironment.getApplication();
        // Providers must be registered before showUnlockLoading, which requests the video through
        // them.
        AdSdkRegistrar.initAll();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> results = new ArrayList<>();
        // The key must start locked, so the last assertion proves the flow set it.
        assertFalse(PrefsHelper.CutCounter.isNotDismissed("video_42"));

        RewardAdHelper.INSTANCE.showUnlockLoading(activity, "video_42", new RewardAdHelper.UnlockListener() {
            @Override
            public void onSuccess() {
                results.add("success");
            }

            @Override
            public void onFailure() {
                results.add("failure");
            }
        });
        // The callbacks run as posted main-looper work. Without idling, results would still be
        // empty.
        shadowOf(Looper.getMainLooper()).idle();

        // Comparing the list's text catches both a missing callback and an extra one, such as
        // "[success, failure]".
        assertEquals("[success]", results.toString());
        assertTrue(PrefsHelper.CutCounter.isNotDismissed("video_42"));
    }
}
