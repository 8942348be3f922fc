/*
 * Registers the providers through AdSdkRegistrar.initAll(), then loads placement "10001" through
 * AdManager and records each listener callback as a string in order. onLoaded shows the display at
 * once, so the one list captures load, show and finish together. The main looper is idled once so
 * posted callbacks run before the list is compared. Any error or click would add an entry and
 * break the exact match, and a reward counts only as "finish:true".
 */
package com.ralnoren.easy.songs.ad.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ad.sdk.AdManager;
import com.ad.sdk.display.AdDisplay;
import com.ad.sdk.listener.AdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * A rewarded load through the registered providers: the video loads, is shown and counts as
 * watched to its end.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdSdkRegistrarTest {

    @Test
    public void rewardedLoad_showsAndFinishesWithReward() {
        AdSdkRegistrar.initAll();
        final List<String> events = new ArrayList<>();
        AdManager.load(RuntimeEnvironment.getApplication(), "10001", new AdListener() {
            @Override
            public void onLoaded(AdDisplay display) {
                events.add("loaded");
                // Showing from inside onLoaded means the show and finish callbacks follow the load
                // in the same run.
                display.show();
            }

            @Override
            public void onError(String error) {
                events.add("error");
            }

            @Override
            public void onShow() {
                events.add("show");
            }

            @Override
            public void onFinish(boolean finished) {
                events.add("finish:" + finished);
            }

            @Override
            public void onClick() {
                events.add("click");
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // The comparison uses List.toString(), so both the order and the absence of other events
        // are checked.
        assertEquals("[loaded, show, finish:true]", events.toString());
    }
}
