/*
 * Builds StaticWallFragment with its own network load pointed at a closed port, then feeds tab
 * lists straight into onTabsLoaded and counts the ViewPager's pages after each call. Going from
 * one category to two checks that a second answer replaces the page set instead of keeping the
 * first count.
 */
package com.ralnoren.easy.songs.ui.view.call;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.android.easy.songs.R;
import com.google.gson.Gson;
import com.ralnoren.easy.songs.manager.UserDataManager;
import com.ralnoren.easy.songs.model.ActiveRemoteConfig;
import com.ralnoren.easy.songs.model.CallTabResponse;
import com.syretec.common.app.AppManager;
import com.syretec.common.net.executor.HttpExecutor;
import com.syretec.common.utils.JsonUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The static wallpaper tab: each category from the tab list gets a page, and a pull-to-refresh
 * that answers another number of categories gets that many pages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StaticWallFragmentTest {

    @After
    public void tearDown() {
        // The property is set inside the test, so it is cleared here whether or not the test
        // passes.
        System.clearProperty(HttpExecutor.BACKEND_PROPERTY);
    }

    @Test
    public void refreshWithMoreCategoriesShowsEveryPage() throws Exception {
        AppManager.getInstance().application = RuntimeEnvironment.getApplication();
        String active = new String(Files.readAllBytes(Paths.get(
                "stubs/data/config.example/json/active/voice_active_config.json")), StandardCharsets.UTF_8);
        // The active config is installed before the fragment is created.
        UserDataManager.getInstance().setAccountOnly(JsonUtils.fromJson(active, ActiveRemoteConfig.class));
        // The fragment's own load goes nowhere (a closed port); its answers are handed over below.
        System.setProperty(HttpExecutor.BACKEND_PROPERTY, "http://127.0.0.1:9");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StaticWallFragment fragment = new StaticWallFragment();
        // commitNow creates the view synchronously, so the pager can be looked up straight after.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ViewPager pager = fragment.requireView().findViewById(R.id.home_fragment_category_list_vp);

        // One category gives one page.
        fragment.onTabsLoaded(tabs("{\"data\":[{\"sortTitle\":\"a\",\"showTitle\":\"A\"}]}"));
        assertEquals(1, pager.getAdapter().getCount());
        // The second answer repeats "a" and adds "b"; the adapter must then report two pages.
        fragment.onTabsLoaded(tabs("{\"data\":[{\"sortTitle\":\"a\",\"showTitle\":\"A\"},{\"sortTitle\":\"b\",\"showTitle\":\"B\"}]}"));
        assertEquals(2, pager.getAdapter().getCount());
    }

    /**
     * Parsed with plain Gson rather than JsonUtils.
     */
    private static CallTabResponse tabs(String json) {
        return new Gson().fromJson(json, CallTabResponse.class);
    }
}
