/*
 * Drives the static wallpaper preview end to end under Robolectric. setUp wires the FileDownloader
 * service into this process and starts a local HTTP server that answers every path, with image
 * bytes for .png paths and an empty media list for anything else, then points the backend property
 * at that server. The first test unlocks one item, opens CallPreAct on it, waits for its page list
 * to fill, taps set and then the dialog's both-screens option, and polls until the shadow
 * WallpaperManager holds a bitmap for both flags. The second test checks the unlock bookkeeping
 * directly through RewardAdHelper and PrefsHelper.CutCounter. tearDown undoes setUp so the next
 * test starts with no bound service, property or server.
 */
package com.ralnoren.easy.songs.ui.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.easy.songs.R;
import com.belromex.jdn.plugin.util.UrlKeyUtils;
import com.easy.songs.utils.PrefsHelper;
import com.easy.songs.utils.RewardAdHelper;
import com.google.gson.Gson;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.ralnoren.easy.songs.ad.sdk.AdSdkRegistrar;
import com.ralnoren.easy.songs.dialog.WallpaperSetDialog;
import com.meltanor.module.psongs.throttle.ThrottleWindow;
import com.ralnoren.easy.songs.model.MediaListResponse;
import com.sun.net.httpserver.HttpServer;
import com.syretec.common.app.AppManager;
import com.syretec.common.net.executor.HttpExecutor;
import com.syretec.common.utils.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The preview page of a static wallpaper: an unlocked picture is set as the home and lock screen
 * wallpaper ("同时设置") through WallpaperSetDialog, the download and WallpaperManager; and the unlock
 * rule it rests on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CallPreActTest {

    /**
     * Decoded once and returned as the body for any request path ending in .png; the wallpaper
     * step needs these bytes to decode into a bitmap.
     */
    private static final byte[] PNG = Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==",
            Base64.DEFAULT);

    private HttpServer server;
    /**
     * Scheme, loopback host and the port the system picked, built in setUp. Item URLs and the
     * backend property both start with it, so every request in the test lands on server.
     */
    private String base;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppManager.getInstance().application = app;
        SpUtils.init(app);
        // What MainApplication does for FileDownloader; its download service runs in this process.
        FileDownloader.setup(app);
        // An interval of 0 posts download callbacks to the UI thread without batching, so await
        // sees the finished download on its next looper idle.
        FileDownloader.setGlobalPost2UIInterval(0);
        // Robolectric does not start a bound service by itself. The service is created here and
        // its binder is registered for the component name, so the bindService call from
        // FileDownloader connects to this instance.
        FileDownloadService service = Robolectric.setupService(FileDownloadService.SeparateProcessService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FileDownloadService.SeparateProcessService.class),
                service.onBind(new Intent(app, FileDownloadService.SeparateProcessService.class)));
        // The service shares this JVM and took over the one message flow: the app side takes it back.
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
        // Grants the permissions SplashActivity asks for, so permission checks along this flow
        // pass.
        shadowOf(app).grantPermissions(SplashActivity.permissionsRequired);

        // Port 0 lets the system choose a free port. Backlog 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A single handler serves every path. Paths ending in .png get the image bytes; any other
        // path gets code 0 with an empty list, which covers whatever list request the page makes.
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestURI().getPath().endsWith(".png") ? PNG
                    : "{\"code\":0,\"data\":{\"list\":[]}}".getBytes(StandardCharsets.UTF_8);
            // A positive length sends a fixed Content-Length, so the body written next must have
            // exactly that many bytes.
            exchange.sendResponseHeaders(200, body.length);
            // Closing the body stream in try-with-resources is what completes the exchange.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Set only after the port is known; tearDown clears it again.
        System.setProperty(HttpExecutor.BACKEND_PROPERTY, base);
    }

    @After
    public void tearDown() {
        // Downloads are paused before unbinding, so no task is still running through the service
        // when it goes. stop(0) then closes the server without waiting for open exchanges.
        FileDownloader.getImpl().pauseAll();
        FileDownloader.getImpl().unBindService();
        System.clearProperty(HttpExecutor.BACKEND_PROPERTY);
        server.stop(0);
    }

    @Test
    public void unlockedPictureIsSetAsTheHomeAndLockScreenWallpaper() {
        // Gson builds the item the way a list response would. url and picUrl both point at the
        // .png path, so whichever one the page loads hits the image branch of the handler.
        MediaListResponse.MediaItem item = new Gson().fromJson("{\"title\":\"Sun\",\"url\":\"" + base
                + "/media/sun.png\",\"picUrl\":\"" + base + "/media/sun.png\"}", MediaListResponse.MediaItem.class);
        // The unlock a watched rewarded video leaves for this item's key.
        PrefsHelper.CutCounter.resetByKey(UrlKeyUtils.urlToKey(item.getPlayUrl()));

        Intent intent = new Intent(app, CallPreAct.class).putExtra("data", item).putExtra("requestId", "still")
                .putExtra("currentPage", 1).putExtra("pageType", 2);
        // setup() runs create, start and resume, so the list view exists before the find below.
        CallPreAct activity = Robolectric.buildActivity(CallPreAct.class, intent).setup().get();
        RecyclerView pages = activity.findViewById(R.id.frag_home_rv_video);
        // The list fills through posted work, so await idles the looper in 100 ms steps until at
        // least one child exists.
        await(() -> pages.getChildCount() > 0);
        ThrottleWindow.pass();
        pages.getChildAt(0).findViewById(R.id.item_call_pre_set).performClick();

        // The cast fails at once if the latest dialog is not a WallpaperSetDialog.
        WallpaperSetDialog dialog = (WallpaperSetDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_set_static_wall_lock_launcher).performClick();
        WallpaperManager wallpapers = WallpaperManager.getInstance(app);
        // Both bitmaps are set only after the download finishes on another thread, so the test
        // polls for both flags instead of checking right away.
        await(() -> shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM) != null
                && shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_LOCK) != null);

        // await returns silently when its 15 s run out; these asserts are what fail the test in
        // that case.
        assertNotNull(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertNotNull(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_LOCK));
    }

    /**
     * The unlock rule behind the preview's set button: watching the rewarded video that
     * VipGuideDialog asks for unlocks that one item (by the key CallPreAct derives from its URL)
     * for good; every other item stays locked.
     */
    @Test
    public void watchingTheRewardedVideoUnlocksOnlyThatItem() {
        AdSdkRegistrar.initAll();
        // Two different URLs give two keys. Only the first is unlocked; the second is the control.
        String watched = UrlKeyUtils.urlToKey(base + "/media/a.mp4");
        String other = UrlKeyUtils.urlToKey(base + "/media/b.mp4");
        final StringBuilder result = new StringBuilder();
        // The arguments are passed as given: the key, 2 and 3000L. Each callback appends its own
        // word, so result equals "success" only if onSuccess alone fired, and fired once.
        RewardAdHelper.INSTANCE.unlockFunction(watched, 2, 3000L, new RewardAdHelper.UnlockListener() {
            @Override
            public void onSuccess() {
                result.append("success");
            }

            @Override
            public void onFailure() {
                result.append("failure");
            }
        });
        // Runs the posted main-looper work so the callback has fired before the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("success", result.toString());
        // isNotDismissed is true for the watched key and false for the key that was never touched.
        assertTrue(PrefsHelper.CutCounter.isNotDismissed(watched));
        assertFalse(PrefsHelper.CutCounter.isNotDismissed(other));
    }

    /** Runs the main looper until done holds; answers arrive from other threads. */
    private static void await(BooleanSupplier done) {
        // The 15 s deadline is on the wall clock, while each idleFor moves the looper clock 100 ms
        // so delayed posts run as background threads deliver.
        long end = System.currentTimeMillis() + 15000;
        // done is checked first, so a condition that is already true returns without idling.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
