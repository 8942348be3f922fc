/*
 * Walks the settings screen against files under stubs/data, served by a local HTTP server. The
 * handler maps each request path onto that folder and answers 404 for anything missing or empty.
 * It holds the update config back until the test releases a latch. The single test seeds a
 * 2048-byte cache file, then taps each row in turn and checks the started intent, the dialog or
 * toast it brings, or the page served. The latch and the volatile flag are the only state the
 * server thread and the test thread share.
 */
package com.ralnoren.easy.songs.ui.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.android.easy.songs.R;
import com.ralnoren.easy.songs.ui.view.widget.ActivityWebView;
import com.sun.net.httpserver.HttpServer;
import com.syretec.common.app.AppManager;
import com.syretec.common.net.executor.HttpExecutor;
import com.syretec.common.ui.update.UpdateTipsDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The settings job against the stand-in's data files (served by a local server through the backend
 * setting): the two privacy pages open in WebViewActivity and come from the server, the test row
 * opens InterstitialActivity, the cache size shows and clears after the confirm dialog, and the
 * version row's update check reads the update config (version 1, the installed one), so no update
 * dialog appears and the progress closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingActivityTest {
    /**
     * Resolved against the working directory, so the test must run from the folder that contains
     * stubs/data.
     */
    private static final Path DATA = Paths.get("stubs/data").toAbsolutePath();

    private HttpServer server;
    /**
     * Written on the server thread and read on the test thread, hence volatile.
     */
    private volatile boolean updateServed;
    /**
     * Count 1: the test's single countDown releases the held update request, and the server waits
     * for it at most 10 s.
     */
    private final CountDownLatch progressSeen = new CountDownLatch(1);

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Collapses repeated slashes and drops the leading one, so a URL with // maps to a
            // relative file under DATA. For example, //web/privacy/x.html becomes
            // web/privacy/x.html.
            String path = exchange.getRequestURI().getPath().replaceAll("/+", "/").substring(1);
            // The update config is held back until the test has seen the progress: a reply that
            // came within the progress's 100 ms show delay would cancel it.
            try {
                // If the wait times out, the handler throws and sends nothing. updateServed then
                // stays false and the test fails.
                if (path.endsWith("bsq_update_config.json") && !progressSeen.await(10, TimeUnit.SECONDS)) {
                    throw new IOException("progress never seen");
                }
            } catch (InterruptedException e) {
                // The interrupt is wrapped in an IOException, the only checked exception the
                // handler may throw.
                throw new IOException(e);
            }
            Path file = DATA.resolve(path);
            // A missing path, a directory or an empty file gives an empty body. The next line
            // turns that into a 404 with length -1, which means no body.
            byte[] bytes = Files.isRegularFile(file) ? Files.readAllBytes(file) : new byte[0];
            exchange.sendResponseHeaders(bytes.length == 0 ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
            // Set only after the body is written, so true means the full reply went out.
            updateServed |= path.endsWith("bsq_update_config.json");
        });
        server.start();
        System.setProperty(HttpExecutor.BACKEND_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        AppManager.getInstance().application = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        System.clearProperty(HttpExecutor.BACKEND_PROPERTY);
        server.stop(0);
    }

    @Test
    public void privacyPagesCacheAndUpdateCheck() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // 2048 bytes go into the cache dir, and the screen shows 2048 / 1024 = 2.0KB.
        Files.write(new File(app.getCacheDir(), "song.tmp").toPath(), new byte[2048]);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView cache = activity.findViewById(R.id.voice_activity_setting_cache_tv);
        assertEquals("2.0KB", cache.getText().toString());

        // Privacy page: WebViewActivity with its title, its page loaded from the stand-in.
        activity.findViewById(R.id.voice_activity_setting_app_privacy_ll).performClick();
        // Robolectric records started activities instead of launching them. Each
        // getNextStartedActivity takes the oldest one, so the calls below consume them in click
        // order.
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals("隐私协议", web.getStringExtra("web_title"));
        // Built by hand from the recorded intent, because nothing launches it.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        assertEquals("隐私协议", ((TextView) page.findViewById(R.id.voice_activity_web_title_iv)).getText().toString());
        ActivityWebView webView = page.findViewById(R.id.voice_default_wb);
        String loaded = shadowOf(webView).getLastLoadedUrl();
        // resolve maps the configured asset URL onto the backend, and the WebView must have loaded
        // exactly that URL.
        assertEquals(HttpExecutor.resolve("https://assets.example//web/privacy/user_privacy/app_privacy.html"), loaded);
        // Fetched from the server to show the page file exists and contains the title text.
        try (InputStream in = new URL(loaded).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("隐私协议"));
        }
        activity.findViewById(R.id.voice_activity_setting_user_privacy_ll).performClick();
        // The user page is checked only by its web_url extra, which is still the unresolved form.
        assertEquals("https://assets.example//web/privacy/user_privacy/user_privacy.html",
                shadowOf(app).getNextStartedActivity().getStringExtra("web_url"));

        activity.findViewById(R.id.voice_activity_setting_test_rl).performClick();
        assertEquals(InterstitialActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Cache: the row only asks; confirming clears, and 2 s later the size is read again.
        activity.findViewById(R.id.voice_activity_setting_cache_ll).performClick();
        // The cache row only shows the confirm dialog; nothing is deleted until sure is tapped.
        Dialog tips = ShadowDialog.getLatestDialog();
        assertEquals("清除缓存确认", ((TextView) tips.findViewById(R.id.voice_dialog_tips_title_tv)).getText().toString());
        tips.findViewById(R.id.voice_dialog_voice_tips_sure_tv).performClick();
        // The dialog closes as soon as sure is tapped, before the delayed work runs.
        assertFalse(tips.isShowing());
        // Three seconds of looper time covers the 2 s wait before the size is read again, after
        // which it shows 0.0B.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("0.0B", cache.getText().toString());

        // Update check: the config names version 1, the installed version, so no update dialog.
        activity.findViewById(R.id.voice_activity_setting_version_tv).performClick();
        // 200 ms is past the progress show delay that the handler waits on, so the progress is the
        // latest dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // Only from this point may the server answer the update request.
        progressSeen.countDown();
        // Polls for up to 10 s of wall time. Each loop idles the looper 100 ms and sleeps 10 ms,
        // so the server thread and the HTTP callbacks get to run between idles.
        long end = System.currentTimeMillis() + 10000;
        while (progress.isShowing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        // Checked first: a closed progress proves nothing unless the config was actually served.
        assertTrue(updateServed);
        assertFalse(progress.isShowing());
        // Every dialog shown during the test is checked, not only the latest, so even a briefly
        // shown update dialog fails the test.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof UpdateTipsDialog);
        }
    }
}
