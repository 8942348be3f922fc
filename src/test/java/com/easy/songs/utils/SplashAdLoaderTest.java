/*
 * Checks the two-layer splash when neither placement fills. loadFirstLayerSplash gets the first
 * placement id, the fallback id, a container and a listener that records every callback by name.
 * After the main looper runs, the list must hold a single error. That means the first layer's
 * failure is absorbed by the fallback, and only the second layer's failure reaches the listener.
 */
package com.easy.songs.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;

import com.syretec.common.app.AppManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import mobi.android.nad.SplashAd;
import mobi.android.nad.SplashAdData;

/**
 * The cold-start splash falls back to the second placement when the first finds no ad, and only
 * the second layer's failure reaches the caller, once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SplashAdLoaderTest {

    @Test
    public void noFillOnBothLayers_reportsOneErrorToTheCaller() {
        AppManager.getInstance().application = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> events = new ArrayList<>();
        // "20001" is the first placement and "20003" the fallback. The FrameLayout is a bare
        // container that is never added to the activity.
        SplashAdLoader.loadFirstLayerSplash(activity, "20001", "20003", new FrameLayout(activity), new SplashAd.SplashAdListener() {
            @Override
            public void onAdLoaded(SplashAdData data) {
                events.add("loaded");
            }

            @Override
            public void onError(String message) {
                events.add("error");
            }

            @Override
            public void onAdClicked() {
                events.add("click");
            }

            @Override
            public void onAdSkip() {
                events.add("skip");
            }

            @Override
            public void onAdTimerOver() {
                events.add("timer");
            }
        });
        // Both layers' loads and error callbacks run as posted main-looper work. Idling drains
        // them so the list is final before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // "[error]" rules out a missing report and also one report per layer, which would read
        // "[error, error]".
        assertEquals("[error]", events.toString());
    }
}
