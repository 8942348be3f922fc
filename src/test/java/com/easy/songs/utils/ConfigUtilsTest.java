/*
 * Checks the first-launch and privacy-consent flags and the saved user profile against the real
 * preference stores of a plain Application. setUp points AppManager at the test's application
 * before any store is read. The @After clears SpHelper's static cache of preference instances, so
 * the next test's application starts from its own stores.
 */
package com.easy.songs.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.collection.SimpleArrayMap;

import com.ralnoren.easy.songs.manager.UserDataManager;
import com.ralnoren.easy.songs.model.UserInfo;
import com.syretec.common.app.AppManager;
import com.syretec.common.utils.JsonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/**
 * The local state the start-up and the lucky-draw jobs rest on: first launch and privacy consent,
 * and the user profile kept in the preference store. A plain Application: only the stores are
 * read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigUtilsTest {

    @Before
    public void setUp() {
        // The overloads without an application argument read through this field.
        AppManager.getInstance().application = RuntimeEnvironment.getApplication();
    }

    /**
     * SpHelper keeps the preferences of each application it saw; a later test's new application
     * (one whose first launch is checked before any @Before) must not read this test's values.
     */
    @After
    public void forgetPreferences() throws Exception {
        // instanceCache is a private static field, so reflection with setAccessible is needed, and
        // get(null) reads its static value.
        Field cache = SpHelper.class.getDeclaredField("instanceCache");
        cache.setAccessible(true);
        ((SimpleArrayMap<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void firstLaunchOnceAndConsentUntilAgreed() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(ConfigUtils.VoiceAppState.checkFirstLaunch(app));
        // The first check records the launch: true once, then false from the second call on.
        assertFalse(ConfigUtils.VoiceAppState.checkFirstLaunch(app));

        assertFalse(ConfigUtils.VoiceAppState.isPrivacyAgreed());
        ConfigUtils.VoiceAppState.setPrivacyAgreed();
        // Reads the same store with the application passed in, after the no-argument overload saw
        // false.
        assertTrue(ConfigUtils.VoiceAppState.isPrivacyAgreed(app));
    }

    @Test
    public void userProfileIsSavedToTheStore() {
        UserInfo user = UserDataManager.getInstance().getUser();
        user.getSignInfo().setCurrentSignDay(3);
        user.getLuckyCatInfo().setPartPhoneCount(2.5);
        // refreshUserInfo saves the profile, which is read back as JSON and parsed; the fractional
        // 2.5 survives the round trip.
        UserDataManager.getInstance().refreshUserInfo(user, "test");

        UserInfo stored = JsonUtils.fromJson(ConfigUtils.UserProfile.getProfileJson(), UserInfo.class);
        assertEquals(3, stored.getSignInfo().getCurrentSignDay());
        assertEquals(2.5, stored.getLuckyCatInfo().getPartPhoneCount(), 0.001);
    }
}
