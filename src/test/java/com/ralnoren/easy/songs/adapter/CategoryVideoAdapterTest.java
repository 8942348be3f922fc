/*
 * Puts three items parsed with Gson into CategoryVideoAdapter, in a two-column vertical
 * GridLayoutManager inside a Robolectric Activity. The grid is then measured and laid out at
 * 1080x1920 so the item views exist and can be read by index. The test checks the top spacer of
 * each position, then taps one cover and expects exactly that position's item in the listener. The
 * listener simply collects items into a list, so both the count and the identity of the delivered
 * item can be asserted.
 */
package com.ralnoren.easy.songs.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.View.MeasureSpec;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.easy.songs.R;
import com.google.gson.Gson;
import com.meltanor.module.psongs.throttle.ThrottleWindow;
import com.ralnoren.easy.songs.model.MediaListResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The wallpaper category grid as CallListFragment builds it (a two-column RecyclerView over
 * CategoryVideoAdapter): a tap on a cover hands its item on to open the preview. A plain
 * Application: the grid needs none of the app's start-up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CategoryVideoAdapterTest {

    @Test
    public void tappedCoverIsPassedOnAndOnlyTheFirstRowHidesItsSpacer() {
        // The second item carries "title" instead of "name". Only the item's identity is checked,
        // never its shown text.
        List<MediaListResponse.MediaItem> items = new Gson().fromJson("{\"data\":["
                + "{\"name\":\"Sea\",\"url\":\"http://127.0.0.1/a.mp4\"},"
                + "{\"title\":\"Rain\",\"url\":\"http://127.0.0.1/b.mp4\"},"
                + "{\"name\":\"Snow\",\"url\":\"http://127.0.0.1/c.mp4\"}]}",
                MediaListResponse.class).getItems();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CategoryVideoAdapter adapter = new CategoryVideoAdapter(activity, items);
        List<MediaListResponse.MediaItem> clicked = new ArrayList<>();
        // A method reference on the list records every item the adapter hands on.
        adapter.setCategoryListener(clicked::add);
        RecyclerView grid = new RecyclerView(activity);
        grid.setLayoutManager(new GridLayoutManager(activity, 2, GridLayoutManager.VERTICAL, false));
        grid.setAdapter(adapter);
        activity.setContentView(grid);
        // An explicit measure and layout at a fixed size creates the item views before they are
        // counted.
        grid.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);

        // All three items fit in 1920 px, so each child index equals its adapter position.
        assertEquals(3, grid.getChildCount());
        for (int i = 0; i < 3; i++) {
            // The first row (two columns) sits at the top without the spacer.
            assertEquals(i < 2 ? View.GONE : View.VISIBLE,
                    grid.getChildAt(i).findViewById(R.id.call_category_top_margin).getVisibility());
        }
        ThrottleWindow.pass();
        // Child 1 is the right-hand cover of the first row.
        grid.getChildAt(1).findViewById(R.id.call_category_iv).performClick();
        assertEquals(1, clicked.size());
        // assertSame shows the listener receives the very object from the list passed to the
        // adapter.
        assertSame(items.get(1), clicked.get(0));
    }
}
