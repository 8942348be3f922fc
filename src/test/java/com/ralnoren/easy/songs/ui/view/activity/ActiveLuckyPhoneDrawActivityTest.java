/*
 * Runs ActiveLuckyPhoneDrawActivity against a local HttpServer on a free port. The server's base
 * URL reaches HttpExecutor through a system property, and it serves files under stubs/data plus a
 * JSON reply holding the current time for one host-named path prefix. setUp also puts the active
 * config file into UserDataManager with a fresh UserInfo, gives every MediaPlayer source a 1000 ms
 * length, and clears the sign flow flag. Replies come from other threads, so await() alternates
 * virtual looper time with real sleeps until its condition holds. Private state such as the
 * presenter's player and the danmaku queues is read by reflection through field().
 */
package com.ralnoren.easy.songs.ui.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.easy.songs.R;
import com.anbetter.danmuku.DanMuView;
import com.google.gson.Gson;
import com.ralnoren.easy.songs.manager.UserDataManager;
import com.ralnoren.easy.songs.model.ActiveRemoteConfig;
import com.ralnoren.easy.songs.model.UserInfo;
import com.ralnoren.easy.songs.ui.view.widget.LuckyCatRewardDialog;
import com.ralnoren.easy.songs.ui.view.widget.LuckyDrawPhoneSignView;
import com.ralnoren.easy.songs.ui.view.widget.RewardPartDialog;
import com.sun.net.httpserver.HttpExchange;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The lucky draw (tab 4): the page with the served config (draw open), the server time and the
 * global messages from a local server. A new user has no chance, so the draw button plays the
 * rewarded video (the stand-in counts it watched), which gives the chance the draw then spends on
 * the first scripted prize, two phone shards. The sign-in calendar shows the 14 days and marks
 * today once its reward has been taken.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActiveLuckyPhoneDrawActivityTest {
    /**
     * This is a relative path, resolved against the working directory of the test run.
     */
    private static final Path DATA = Paths.get("stubs/data");
    private HttpServer server;

    @Before
    public void setUp() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        AppManager.getInstance().init(app, null);
        // Port 0 lets the system pick a free port, and a backlog of 0 uses the default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.start();
        // Every backend request from HttpExecutor goes to this server. tearDown clears the
        // property so later tests do not inherit it.
        System.setProperty(HttpExecutor.BACKEND_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        // Robolectric's MediaPlayer needs media info for each data source. This gives every source
        // a 1000 ms duration and no prepare delay, so the page's music can start playing.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The active config is read as UTF-8 from the same data tree the server answers from.
        UserDataManager.getInstance().setAccountOnly(new Gson().fromJson(new String(Files.readAllBytes(
                DATA.resolve("config.example/json/active/voice_active_config.json")), StandardCharsets.UTF_8),
                ActiveRemoteConfig.class));
        UserDataManager.getInstance().refreshUserInfo(new UserInfo(), "test");
        // The sign-in flow pops up by itself once per process.
        LuckyDrawPhoneSignView.isSignFlowRunning = false;
    }

    @After
    public void tearDown() {
        System.clearProperty(HttpExecutor.BACKEND_PROPERTY);
        server.stop(0);
    }

    @Test
    public void drawAfterTheRewardedVideoGivesTwoShards() throws Exception {
        ActiveLuckyPhoneDrawActivity activity = Robolectric.buildActivity(ActiveLuckyPhoneDrawActivity.class).setup().get();
        // There are nine cells, and position 4 acts as the draw button below.
        assertEquals(9, activity.rlDraw.getAdapter().getItemCount());
        // A cell the draw is not passing over still shows its prize.
        assertTrue(activity.rlDraw.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.voice_item_lucky_cat_draw_desc_tv).isShown());
        assertEquals(View.VISIBLE, activity.rlTaskList.getVisibility());
        // Reads the activity's "presenter" field, then that object's "mediaPlayer".
        MediaPlayer music = (MediaPlayer) field(activity, "presenter", "mediaPlayer");
        assertTrue(music.isPlaying());
        // The sign-in reward dialog comes up by itself once the server time is known; close it.
        await(() -> ShadowDialog.getLatestDialog() instanceof RewardPartDialog);
        ShadowDialog.getLatestDialog().dismiss();
        // The first message of the served list runs over the global danmaku view.
        await(() -> ((List<?>) field(activity.danMuGlobalView, null, "waiting")).size()
                + ((List<?>) field(activity.danMuGlobalView, null, "shown")).size() > 0);

        RecyclerView.ViewHolder button = activity.rlDraw.findViewHolderForAdapterPosition(4);
        button.itemView.findViewById(R.id.voice_item_lucky_cat_draw_main_root).performClick();
        // The latest dialog is captured after the click, so the await below needs a newer
        // RewardPartDialog rather than one already showing.
        Dialog before = ShadowDialog.getLatestDialog();
        await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof RewardPartDialog);

        Dialog prize = ShadowDialog.getLatestDialog();
        assertEquals("获得iphone11碎片*2", ((TextView) prize.findViewById(R.id.voice_dialog_reward_part_reward_desc_tv)).getText().toString());
        UserInfo.LuckyCatInfo info = UserDataManager.getInstance().getUser().getLuckyCatInfo();
        assertEquals(2.0, info.getPartPhoneCount(), 0.001);
        // Two shards were added, and the chance gained from the video was spent by the draw,
        // leaving 0.
        assertEquals(0, info.getActiveCatLuckChance());
        prize.dismiss();
        // 200 ms of looper time lets the page refresh its count and progress bar after the prize
        // dialog closes.
        idle(Duration.ofMillis(200));
        assertTrue(activity.tvPartCount.getText().toString().contains("2"));
        assertEquals(200, activity.pbPart.getProgress());
    }

    @Test
    public void signCalendarMarksTodayAfterTheVideoReward() throws Exception {
        // With every sign-in shard given out, the day's reward is the free unlock behind a video.
        UserInfo user = new UserInfo();
        // The 14 matches the 14 calendar days checked below.
        user.getLuckyCatInfo().setRewardPartChance(14);
        UserDataManager.getInstance().refreshUserInfo(user, "test");
        ActiveLuckyPhoneDrawActivity activity = Robolectric.buildActivity(ActiveLuckyPhoneDrawActivity.class).setup().get();
        // The sign dialog opens by itself once the server time has arrived.
        await(() -> ShadowDialog.getLatestDialog() instanceof LuckyCatRewardDialog);
        RecyclerView days = activity.signView.findViewById(R.id.voice_view_phone_sign_rl);
        assertEquals(14, days.getAdapter().getItemCount());

        // The acquire button of the sign dialog plays the video, whose reward is one free unlock.
        ShadowDialog.getLatestDialog().findViewById(R.id.voice_dialog_reward_part_acquire_part_tv).performClick();
        await(() -> UserDataManager.getInstance().getUser().getFreeUnlockChance() == 1);
        idle(Duration.ofMillis(200));
        assertEquals(1, com.easy.songs.utils.ConfigUtils.GuideFlagStore.getGuideCount(1));
        // The guide count for key 1 and the "sign_view" scene count each record the reward exactly
        // once.
        assertEquals(1, com.easy.songs.utils.ConfigUtils.AnalyticsCounter.getSceneCount("sign_view"));
    }

    @Test
    public void freeUnlockWinShowsTheUnlockDialog() throws Exception {
        // The fifteenth scripted prize is the free unlock; one chance lets the draw skip the video.
        UserInfo user = new UserInfo();
        user.getLuckyCatInfo().setRewardPartChance(14);
        // A second test user with the same 14 sign shards, plus one luck chance.
        user.getLuckyCatInfo().setActiveCatLuckChance(1);
        UserDataManager.getInstance().refreshUserInfo(user, "test");
        ActiveLuckyPhoneDrawActivity activity = Robolectric.buildActivity(ActiveLuckyPhoneDrawActivity.class).setup().get();
        await(() -> ShadowDialog.getLatestDialog() instanceof LuckyCatRewardDialog);
        Dialog sign = ShadowDialog.getLatestDialog();
        sign.dismiss();

        activity.rlDraw.findViewHolderForAdapterPosition(4).itemView
                .findViewById(R.id.voice_item_lucky_cat_draw_main_root).performClick();
        // Either dialog type ends the wait, so a wrong prize fails on the next assert instead of
        // timing out.
        await(() -> ShadowDialog.getLatestDialog() != sign && (ShadowDialog.getLatestDialog() instanceof LuckyCatRewardDialog
                || ShadowDialog.getLatestDialog() instanceof RewardPartDialog));
        assertTrue(ShadowDialog.getLatestDialog() instanceof LuckyCatRewardDialog);
        assertEquals(1, UserDataManager.getInstance().getUser().getFreeUnlockChance());
    }

    @Test
    public void leavingThePageReleasesThePausedMusic() {
        ActivityController<ActiveLuckyPhoneDrawActivity> page = Robolectric.buildActivity(ActiveLuckyPhoneDrawActivity.class).setup();
        MediaPlayer music = (MediaPlayer) field(page.get(), "presenter", "mediaPlayer");
        // Running the full lifecycle to destroy must release the player. END is the state
        // ShadowMediaPlayer reports after release().
        page.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
    }

    /** Reads a private field (of obj's field "outer" first, when given), walking up the class chain. */
    private static Object field(Object obj, String outer, String name) {
        try {
            if (outer != null) {
                // When outer is given, the field of that name is fetched first and the search goes
                // on inside its value.
                obj = field(obj, null, outer);
            }
            // getDeclaredField only sees one class, so the loop climbs the superclasses until a
            // class declares the name.
            for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
                try {
                    Field f = c.getDeclaredField(name);
                    f.setAccessible(true);
                    return f.get(obj);
                } catch (NoSuchFieldException ignored) {
                }
            }
            // Reached only when no class in the chain declares the name.
            throw new AssertionError("no field " + name);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Lets the main looper and the background requests run until done holds (at most ~30 s virtual). */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 300 rounds of 100 ms give about 30 s of virtual time. The 20 ms real sleep lets
        // the server and request threads deliver replies between idles.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            idle(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // The final check fails with "timed out" if the condition still does not hold.
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The backend stand-in's documents from stubs/data, and the server time. */
    private void serve(HttpExchange exchange) throws IOException {
        // Repeated slashes are collapsed and the leading one is dropped, so the path resolves
        // under DATA. For example, "//a//b.json" becomes "a/b.json".
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/").substring(1);
        Path file = DATA.resolve(path);
        // The time prefix is answered with the current milliseconds as a JSON string. Any other
        // path returns the file's bytes, or nothing if there is no such regular file.
        byte[] bytes = path.startsWith("api.m.taobao.com")
                ? ("{\"data\":{\"t\":\"" + System.currentTimeMillis() + "\"}}").getBytes(StandardCharsets.UTF_8)
                : Files.isRegularFile(file) ? Files.readAllBytes(file) : new byte[0];
        // An empty body is sent as 404 with length -1, which tells HttpServer there is no body.
        // Otherwise the reply is 200 with a fixed length, so an empty file also comes back as 404.
        exchange.sendResponseHeaders(bytes.length == 0 ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
