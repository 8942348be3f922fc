/*
 * Serves files under stubs/data from a local HttpServer and points HttpExecutor at it through the
 * backend system property. Only the application is set in AppManager before the test starts
 * AuthorMsgActivity. The test waits up to 10 s of real time for the list's adapter to appear,
 * since the reply arrives on another thread. It then lays out the window at 1080x1920 so rows
 * exist, and checks the row count, the first row's text, and its time against the same epoch
 * seconds formatted locally.
 */
package com.ralnoren.easy.songs.ui.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.easy.songs.R;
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

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The author messages job (a screen nothing starts): the page loads the stand-in's message file
 * through the backend setting and lists the messages oldest first, each with its send time
 * (seconds) as a date.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AuthorMsgActivityTest {
    /**
     * This is an absolute path, and every request path is resolved beneath it.
     */
    private static final Path DATA = Paths.get("stubs/data").toAbsolutePath();

    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Repeated slashes are collapsed and the leading one is dropped, so "/x//y" maps to
            // "x/y" under DATA.
            Path file = DATA.resolve(exchange.getRequestURI().getPath().replaceAll("/+", "/").substring(1));
            byte[] bytes = Files.isRegularFile(file) ? Files.readAllBytes(file) : new byte[0];
            // A missing or empty file gets 404 with -1, which means no body. Anything else gets
            // 200 with its exact length.
            exchange.sendResponseHeaders(bytes.length == 0 ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // The base URL uses the port the system picked, because the server was bound to port 0.
        System.setProperty(HttpExecutor.BACKEND_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        AppManager.getInstance().application = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        System.clearProperty(HttpExecutor.BACKEND_PROPERTY);
        server.stop(0);
    }

    @Test
    public void listsStandInMessagesOldestFirst() throws Exception {
        AuthorMsgActivity activity = Robolectric.buildActivity(AuthorMsgActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.voice_activity_author_msg_rl);
        long end = System.currentTimeMillis() + 10000;
        // The adapter stays null until the reply is handled. Each round runs the main looper's
        // pending work and then sleeps 10 ms of real time so the request thread can finish.
        while (list.getAdapter() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The three messages in the served file all reach the list.
        assertEquals(3, list.getAdapter().getItemCount());
        View root = activity.getWindow().getDecorView();
        // A measure and layout of the whole window creates the rows, so getChildAt(0) is the first
        // message.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        View first = list.getChildAt(0);
        assertEquals("欢迎来玩，新的语音包每周更新。",
                ((TextView) first.findViewById(R.id.voice_item_layout_author_msg_content_tv)).getText().toString());
        // The send time 1765000000 is in seconds, so it is multiplied by 1000 to give Date its
        // milliseconds. The expected text uses the JVM's default time zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(1765000000L * 1000)),
                ((TextView) first.findViewById(R.id.voice_item_layout_author_msg_time_tv)).getText().toString());
    }
}
