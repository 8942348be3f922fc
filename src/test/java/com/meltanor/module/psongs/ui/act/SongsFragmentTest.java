/*
 * Runs SongsFragment inside a real FragmentActivity against a local HTTP server that serves files
 * from stubs/data. The backend address is passed to the app through a system property. setUp wires
 * FileDownloader to an in-process download service, registers the expected song file with the
 * shadow media player, and loads the served config and a fresh user. It then waits for the first
 * question. Tests touch the UI only through tap, and let time pass through idle, await and settle,
 * which let the main looper and the server's threads progress together. The held predicate and the
 * release latch stall chosen requests, so a test can order late responses against later taps.
 */
package com.meltanor.module.psongs.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.android.easy.songs.R;
import com.google.gson.Gson;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.meltanor.module.psongs.model.SongQuestion;
import com.meltanor.module.psongs.throttle.ClickThrottle;
import com.meltanor.module.psongs.throttle.ThrottleWindow;
import com.meltanor.module.psongs.ui.viw.ResurrectCountDownView;
import com.ralnoren.easy.songs.core.VoicePlayer;
import com.ralnoren.easy.songs.manager.UserDataManager;
import com.ralnoren.easy.songs.model.ActiveRemoteConfig;
import com.ralnoren.easy.songs.model.UserInfo;
import com.ralnoren.easy.songs.ui.view.widget.VipGuideDialog;
import com.easy.songs.utils.CacheDirs;
import com.fentalix.earn.task.TaskFacade;
import com.easy.songs.utils.ConfigUtils;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * Guess the song (tab 1): SongsFragment with its presenter, the song-category and song-list
 * documents served from stubs/data by a local server, the song fetched by FileDownloader and
 * played by VoicePlayer. The user is not VIP; the config is the served one (VIP page open,
 * earning open). The first tab ("pop") starts at level 1.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SongsFragmentTest {

    /**
     * The path is relative, so the tests must run with the module directory as the working
     * directory.
     */
    private static final Path DATA = Paths.get("stubs/data");

    private HttpServer server;
    /**
     * Known only once the server's port is chosen. It is also what replaces {{BASE}} in the served
     * JSON.
     */
    private String base;
    private SongsFragment fragment;
    /** Requests (path and query) that held matches wait for release; heldHits counts them. */
    private volatile Predicate<String> held = uri -> false;
    /**
     * One latch serves the whole test. Once it is counted down, every held request, including
     * later ones, goes straight through.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    private final AtomicInteger heldHits = new AtomicInteger();

    @Before
    public void setUp() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        AppManager.getInstance().init(app, null);
        // Setup must come before the interval setting and the service binding below.
        FileDownloader.setup(app);
        // Download messages reach the UI thread one by one: a batch's delayed hand-over message,
        // dropped with an ended test's looper, would hold back every later download's messages.
        FileDownloader.setGlobalPost2UIInterval(0);
        // A right answer pays through the earn module, which needs a report provider registered.
        TaskFacade.registerReportProvider(app, (name, params) -> { });
        // The download service runs in this process: bindService hands over its binder.
        FileDownloadService service = Robolectric.setupService(FileDownloadService.SeparateProcessService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FileDownloadService.SeparateProcessService.class), service.onBind(new Intent()));
        // Here the service shares the app's JVM: making it took over the one message flow, which
        // the app side took first only in the run's first test. The app side takes it back.
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());

        // Port 0 lets the system pick a free port, which is read back below to build base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        // A pool is used because HttpServer's default runs exchanges on one thread, where a held
        // request would block all the others.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Every request the app sends through HttpExecutor goes to this server.
        System.setProperty(HttpExecutor.BACKEND_PROPERTY, base);
        // Media under Robolectric: the downloaded song is known to the shadow player.
        String song = CacheDirs.DiskCacheDir.getDiskCacheDir() + File.separator + "vsss_id_"
                + (base + "/media/tone.ogg").hashCode() + ".mp3";
        // The path repeats the cache name that the downloaded song is saved under: vsss_id_, then
        // the url's hashCode, then .mp3. The media info makes that file a 3000 ms track that
        // prepares with no delay, so VoicePlayer can play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song), new ShadowMediaPlayer.MediaInfo(3000, 0));

        // The served config, with {{BASE}} filled in by text, is loaded into the user manager
        // before the fragment reads it.
        UserDataManager.getInstance().setAccountOnly(new Gson().fromJson(
                text("config.example/json/active/voice_active_config.json"), ActiveRemoteConfig.class));
        // A fresh user without VIP, which the VIP-tab test relies on.
        UserDataManager.getInstance().refreshUserInfo(new UserInfo(), "test");
        // Touching ClickThrottle here loads the class and sets its statics before any tap rewrites
        // them.
        ClickThrottle.isSlowClickAllowed();

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new SongsFragment();
        // commitNow attaches the fragment synchronously, so its views exist when await starts
        // polling.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The first answer's text appears only after the category and list requests return, so
        // setUp ends with a question on screen.
        await(() -> fragment.tvAnswerOne.getText().length() > 0);
    }

    @After
    public void tearDown() {
        // The next level's song may still be loading; it must not end inside the next test. Each
        // test binds its own download service, so the old binding goes.
        FileDownloader.getImpl().pauseAll();
        FileDownloader.getImpl().unBindService();
        // Stopping playback lets the next test's isPlaying check start from false.
        VoicePlayer.getInstance().stop();
        // Cleared so later test classes do not send requests to this stopped server.
        System.clearProperty(HttpExecutor.BACKEND_PROPERTY);
        // Frees any handler thread still blocked on the latch before the server stops.
        release.countDown();
        server.stop(0);
    }

    @Test
    public void songOfTheFirstTabPlaysAndTheRightAnswerAdvancesTheLevel() {
        assertAnswers("晴天", "稻香", "七里香");
        assertEquals("第 1 关", fragment.guessBarrier.getText().toString());

        // Playing needs the song downloaded first; await covers the download and the start of
        // playback.
        tap(fragment.startPlaySongView);
        await(() -> VoicePlayer.getInstance().isPlaying());

        // Read before answering, so the comparison below can show that the coin text changed.
        String money = fragment.tv_money.getText().toString();
        tap(fragment.tvAnswerOne);
        // The first option is the right one, and its symbol shows straight after the tap.
        assertEquals(View.VISIBLE, fragment.tvAnswerOneSymbol.getVisibility());
        // 400 ms of looper time lets the posted reward and dialog work run.
        idle(Duration.ofMillis(400));
        // The first right answer pays coins through the earn module and shows its coin dialog;
        // closing the dialog moves on.
        assertNotEquals(money, fragment.tv_money.getText().toString());
        Dialog coins = ShadowDialog.getLatestDialog();
        assertTrue(coins.isShowing());
        coins.cancel();
        // Moving to level 2 brings the second question's options.
        await(() -> "第 2 关".equals(fragment.guessBarrier.getText().toString()));
        assertAnswers("后来", "童话", "小幸运");
    }

    @Test
    public void wrongAnswerStartsTheReviveCountdownAndTheRewardedVideoRevives() {
        // The second option is wrong for the first question.
        tap(fragment.tvAnswerTwo);

        assertTrue(ResurrectCountDownView.isCountingDown());
        // The stored return time lies more than 30 s ahead, so the countdown was given over 30 s.
        assertTrue(ConfigUtils.SongStore.getLastReturnTime() > System.currentTimeMillis() + 30_000);
        Dialog revive = ShadowDialog.getLatestDialog();
        assertTrue(revive.isShowing());

        // The relive button plays a rewarded video. 100 ms of looper time lets its result arrive.
        revive.findViewById(R.id.tv_relive).performClick();
        idle(Duration.ofMillis(100));
        assertFalse(ResurrectCountDownView.isCountingDown());
        assertFalse(revive.isShowing());
        // The revive keeps the same level and the same question.
        assertEquals("第 1 关", fragment.guessBarrier.getText().toString());
        assertAnswers("晴天", "稻香", "七里香");
    }

    @Test
    public void aTipAnswersTheQuestionAndWithNoneLeftARewardedVideoGivesOne() {
        // A fresh user starts with three tips.
        assertEquals("3", fragment.tvTipsCount.getText().toString());
        tap(fragment.getView().findViewById(R.id.song_frag_root_tips));
        // Using a tip spends one and marks the right answer.
        assertEquals("2", fragment.tvTipsCount.getText().toString());
        assertEquals(View.VISIBLE, fragment.tvAnswerOneSymbol.getVisibility());

        // With the stored count at zero, the next tap takes the rewarded-video path.
        UserDataManager.getInstance().getUser().getSongInfo().setTipsCount(0);
        tap(fragment.getView().findViewById(R.id.song_frag_root_tips));
        idle(Duration.ofMillis(100));
        // The video granted one tip.
        assertEquals("1", fragment.tvTipsCount.getText().toString());
    }

    @Test
    public void aRefusedTaskClaimLeavesTheRewardClaimable() {
        // Both entrances get a count of 1 before the item view reads them on refresh.
        ConfigUtils.EntranceStore.setShowCount("90004", 1);
        ConfigUtils.EntranceStore.setShowCount("90005", 1);
        fragment.taskItemView.refresh();

        // The earn module refuses both claims; the rewards stay to be claimed.
        fragment.taskItemView.findViewById(R.id.voice_earn_task_unlock_voice_root).performClick();
        fragment.taskItemView.findViewById(R.id.voice_earn_task_unlock_bg_root).performClick();
        // The counts are unchanged, so the refused claims took nothing.
        assertEquals(1, ConfigUtils.EntranceStore.getShowCount("90004"));
        assertEquals(1, ConfigUtils.EntranceStore.getShowCount("90005"));
    }

    @Test
    public void vipTabStaysLockedForAUserWithoutVip() {
        tap(fragment.tabRlv.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.song_item_tab_item));

        // A user without VIP gets the VIP guide instead of the tab.
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipGuideDialog);
        // The first tab keeps its underline and its song.
        View firstTab = fragment.tabRlv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, firstTab.findViewById(R.id.song_item_tab_line).getVisibility());
        assertAnswers("晴天", "稻香", "七里香");
    }

    @Test
    public void songsOfATabLeftBeforeTheyArriveStayWithThatTab() {
        // Stalls the second tab's song list, so the user can leave the tab before the list
        // arrives.
        held = uri -> uri.contains("/classic/");
        tap(tab(1));
        tap(tab(0));
        // The list is let through only after the return to the first tab.
        release.countDown();
        settle();
        // The late list was kept for its own tab, so choosing that tab again asks for nothing.
        tap(tab(1));
        settle();
        // Only one request was held in all, so the second visit to that tab made no new request.
        assertEquals(1, heldHits.get());
    }

    @Test
    public void songOfTheLastQuestionStillLoadingIsNotPlayedOverTheNextOne() throws Exception {
        // Stalls the first question's song download. The next url below differs only by its query,
        // so it is not held.
        held = uri -> uri.equals("/media/tone.ogg");
        tap(fragment.startPlaySongView);
        // The download has reached the server and is now waiting.
        await(() -> heldHits.get() == 1);
        // A different url gives the next song its own cache file and its own media info.
        String next = base + "/media/tone.ogg?next";
        String nextSong = CacheDirs.DiskCacheDir.getDiskCacheDir() + File.separator + "vsss_id_" + next.hashCode() + ".mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(nextSong), new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Shows the next question while the last song is still downloading.
        fragment.showQuestion(new Gson().fromJson("{\"url\":\"" + next + "\",\"selectName\":[\"后来\",\"童话\",\"小幸运\"]}",
                SongQuestion.class));
        await(() -> VoicePlayer.getInstance().isPlaying());

        // Lets the old download finish. Awaiting its file and then settling gives any late play of
        // it a chance to happen.
        release.countDown();
        String lastSong = CacheDirs.DiskCacheDir.getDiskCacheDir() + File.separator + "vsss_id_" + (base + "/media/tone.ogg").hashCode() + ".mp3";
        await(() -> new File(lastSong).exists());
        settle();
        // The player field is private, so it is read by reflection to get at the shadow's data
        // source.
        Field player = VoicePlayer.class.getDeclaredField("mediaPlayer");
        player.setAccessible(true);
        // The player still holds the next song, so the late file did not replace it.
        assertEquals(DataSource.toDataSource(nextSong),
                shadowOf((MediaPlayer) player.get(VoicePlayer.getInstance())).getDataSource());
    }

    private View tab(int position) {
        // Returns the clickable item inside the tab laid out at that adapter position.
        return fragment.tabRlv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.song_item_tab_item);
    }

    /** Lets late answers arrive and be handled (~1 s). */
    private static void settle() {
        // 50 rounds of 20 ms looper time plus a 20 ms real sleep. The looper clock moves for
        // posted work, and the server and download threads get real time to answer.
        for (int i = 0; i < 50; i++) {
            idle(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private void assertAnswers(String one, String two, String three) {
        assertEquals(one, fragment.tvAnswerOne.getText().toString());
        assertEquals(two, fragment.tvAnswerTwo.getText().toString());
        assertEquals(three, fragment.tvAnswerThree.getText().toString());
    }

    /**
     * A user's tap: after the answer throttle's 1.5 s, then the posted work runs. The throttle
     * reads the wall clock, which idling does not move, so its last tap time is put back too.
     */
    private static void tap(View view) {
        idle(Duration.ofMillis(1600));
        ThrottleWindow.pass();
        view.performClick();
        // Runs the work the click posted, without moving the clock.
        idle(Duration.ZERO);
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Lets the main looper and the background requests run until done holds (at most ~10 s). */
    private static void await(BooleanSupplier done) {
        // Each round idles the looper 20 ms and sleeps 20 ms so background threads progress. The
        // loop stops early once done holds.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The backend stand-in's documents: /HOST/PATH from stubs/data, {{BASE}} pointing back here. */
    private void serve(HttpExchange exchange) throws IOException {
        // Matching is done on path plus query, so a rule can tell apart urls that differ only in
        // their query.
        if (held.test(exchange.getRequestURI().toString())) {
            heldHits.incrementAndGet();
            try {
                // Waits for release for at most 10 s, then answers anyway.
                release.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
        }
        // Collapses repeated slashes and drops the leading one, so "//json/a.json" becomes
        // "json/a.json" under DATA.
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/").substring(1);
        Path file = DATA.resolve(path);
        // A missing file gives an empty body. JSON goes through text so {{BASE}} is replaced,
        // while other files such as the .ogg are sent as raw bytes.
        byte[] bytes = !Files.isRegularFile(file) ? new byte[0]
                : path.endsWith(".json") ? text(path).getBytes(StandardCharsets.UTF_8) : Files.readAllBytes(file);
        // An empty body is sent as 404 with length -1, which tells HttpServer that no body
        // follows. Otherwise the status is 200 with the exact length.
        exchange.sendResponseHeaders(bytes.length == 0 ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String text(String path) throws IOException {
        // Every {{BASE}} becomes this server's address, so urls in the served documents, such as
        // song urls, come back here.
        return new String(Files.readAllBytes(DATA.resolve(path)), StandardCharsets.UTF_8).replace("{{BASE}}", String.valueOf(base));
    }
}
