/*
 * Checks the verdicts of ConditionChain for network, switch, show-count and interval conditions.
 * Every chain is built fresh from the one ConditionConfig that setUp makes. In runChecks(), false
 * lets the action through and true holds it back. setUp puts the Robolectric application into
 * AppManager before any condition is created.
 */
package com.ralnoren.easy.songs.ad.check.rule;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.syretec.common.app.AppManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A scene's condition chain lets an action through only when every check passes, and stops at the
 * first check that holds it back (runChecks() == true means blocked).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConditionChainTest {
    private ConditionConfig config;

    @Before
    public void setUp() {
        // This is set again for every test because Robolectric gives each test a fresh
        // application.
        AppManager.getInstance().application = RuntimeEnvironment.getApplication();
        config = new ConditionConfig.ConditionConfigBuilder().setSceneName("scene_test").setTag("scene_test").build();
    }

    /**
     * setOnline(true) does nothing and relies on the shadow ConnectivityManager starting out
     * connected. Only false changes state, by clearing the active network info so the network
     * check sees no connection.
     */
    private void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!online) {
            shadowOf(cm).setActiveNetworkInfo(null);
        }
    }

    @Test
    public void switchOpenAndOnline_letsThrough() {
        setOnline(true);
        assertFalse(ConditionChain.create(config)
                .addCondition(NetworkCondition.create(config))
                .addCondition(SwitchCondition.create(new Object(), true, true, config))
                .runChecks());
    }

    @Test
    public void switchHoldsBack_whenConfigMissingRemoteOffOrUserOff() {
        // Each line changes one argument of the passing switch (object, true, true). A null first
        // argument, a false second or a false third each hold the chain back on its own.
        assertTrue(ConditionChain.create(config).addCondition(SwitchCondition.create(null, true, true, config)).runChecks());
        assertTrue(ConditionChain.create(config).addCondition(SwitchCondition.create(new Object(), false, true, config)).runChecks());
        assertTrue(ConditionChain.create(config).addCondition(SwitchCondition.create(new Object(), true, false, config)).runChecks());
    }

    @Test
    public void offline_holdsBackEvenWithSwitchOpen() {
        setOnline(false);
        assertTrue(ConditionChain.create(config)
                .addCondition(NetworkCondition.create(config))
                .addCondition(SwitchCondition.create(new Object(), true, true, config))
                .runChecks());
    }

    @Test
    public void countLimit_holdsBackOnceShownAsOftenAsAllowed() {
        // With the first argument fixed at 3, a second argument of 2 passes and 3 blocks, so equal
        // values already hold back.
        assertFalse(ConditionChain.create(config).addCondition(CountLimitCondition.create(3, 2, config)).runChecks());
        assertTrue(ConditionChain.create(config).addCondition(CountLimitCondition.create(3, 3, config)).runChecks());
    }

    @Test
    public void interval_holdsBackUntilTheIntervalHasPassed() {
        long now = System.currentTimeMillis();
        // A last show at now with a 60 000 ms interval holds back. A last show 120 000 ms ago is
        // twice the interval and passes.
        assertTrue(ConditionChain.create(config).addCondition(IntervalCondition.create(60_000L, config, now)).runChecks());
        assertFalse(ConditionChain.create(config).addCondition(IntervalCondition.create(60_000L, config, now - 120_000L)).runChecks());
    }
}
