/*
 * Runs CallListFragment in a plain FragmentActivity against a local server that answers
 * fetchCallShowVideoData with generated pages, then checks the names shown in the grid and the
 * order of requests. The handler records each sort/pageIndex pair in requests, so the test can
 * confirm that load-more asked for exactly the next page and nothing else. awaitItems idles the
 * main looper until enough items have arrived and then lays the grid out, so shownNames can read
 * the rows as child views.
 */
package com.ralnoren.easy.songs.ui.view.call;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.easy.songs.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sun.net.httpserver.HttpServer;
import com.syretec.common.app.AppManager;
import com.syretec.common.net.executor.HttpExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * A wallpaper category page: CallListFragment asks CategoryPresenter for the category's videos
 * (POST fetchCallShowVideoData to a local server), shows the first page in its grid and appends
 * the next page when the list is pulled up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CallListFragmentTest {

    private HttpServer server;
    /**
     * Filled on the server's thread and read on the test thread; additions are guarded by
     * synchronizing on the list.
     */
    private final List<String> requests = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        AppManager.getInstance().application = RuntimeEnvironment.getApplication();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Two videos per page, pageIndex from 0; the third page is empty.
        server.createContext("/api.example/callshow/fetchCallShowVideoData", exchange -> {
            // The parameters may arrive in the body or the query string, so both are joined and
            // searched; the body comes first, so its value wins. A missing query appends "null",
            // which has no '=' and is skipped by param.
            String body = read(exchange.getRequestBody()) + "&" + exchange.getRequestURI().getRawQuery();
            String sort = param(body, "sort");
            // A request without pageIndex makes param return null, and parseInt throws here.
            int page = Integer.parseInt(param(body, "pageIndex"));
            synchronized (requests) {
                requests.add(sort + "/" + page);
            }
            StringBuilder list = new StringBuilder();
            // Pages 0 and 1 each get two videos numbered page*2+i+1, so page 0 gives 1 and 2 and
            // page 1 gives 3 and 4; page 2 and later get an empty list.
            for (int i = 0; page < 2 && i < 2; i++) {
                int n = page * 2 + i + 1;
                // Each name is the sort plus its number, for example "sea3" for page 1, i 0.
                list.append(i == 0 ? "" : ",").append("{\"name\":\"").append(sort).append(n)
                        .append("\",\"video_url\":\"http://127.0.0.1/").append(n).append(".mp4\"}");
            }
            byte[] json = ("{\"code\":0,\"data\":{\"list\":[" + list + "]}}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, json.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(json);
            }
        });
        server.start();
        System.setProperty(HttpExecutor.BACKEND_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        System.clearProperty(HttpExecutor.BACKEND_PROPERTY);
        server.stop(0);
    }

    @Test
    public void firstPageShowsTheCategoryAndLoadMoreAppendsTheNextPage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CallListFragment fragment = new CallListFragment();
        Bundle args = new Bundle();
        // The "id" argument is what the fragment sends as its sort, which is why the names and
        // recorded requests start with "sea".
        args.putString("id", "sea");
        fragment.setArguments(args);
        // commitNow runs the fragment up to its view synchronously, so requireView() works
        // straight after.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        RecyclerView grid = fragment.requireView().findViewById(R.id.frag_call_list_rlv);
        awaitItems(grid, 2);
        assertEquals("[sea1, sea2]", shownNames(grid).toString());

        SmartRefreshLayout refresh = fragment.requireView().findViewById(R.id.frag_call_list_refreshLayout);
        // Starts the load-more path directly, without a drag gesture.
        refresh.autoLoadMore();
        awaitItems(grid, 4);
        assertEquals("[sea1, sea2, sea3, sea4]", shownNames(grid).toString());
        // Exactly two requests: the first page on start and the next one on load-more.
        assertEquals("[sea/0, sea/1]", requests.toString());
    }

    /** Runs the main looper until the grid's adapter holds count items (the answer comes from another thread). */
    private static void awaitItems(RecyclerView grid, int count) {
        // The deadline is wall-clock time, while idleFor also moves the looper clock forward 100
        // ms per pass so delayed posts run.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end
                && (grid.getAdapter() == null || grid.getAdapter().getItemCount() < count)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // The 4000 px height leaves room for all four items to be laid out as children.
        grid.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(4000, android.view.View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 4000);
    }

    private static List<String> shownNames(RecyclerView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.call_category_tv)).getText().toString());
        }
        return names;
    }

    /**
     * Returns the decoded value of the first pair whose name matches, or null when none does.
     */
    private static String param(String query, String name) throws java.io.UnsupportedEncodingException {
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            // eq > 0 skips pairs with no '=' and pairs with an empty name.
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        return null;
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // Reads until end of stream in 4 KB chunks; the bytes are decoded as UTF-8 only once, at
        // the end.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
