/*
 * Runs UpdateChecker.check against a local HTTP server that always answers with a version 2
 * config. It then pumps the main looper until the callback completes, an exception escapes, or 10
 * s pass. Setup routes HttpExecutor to the server through a system property and resets the
 * ApkInstaller singleton, so its url and top activity come from this test alone. Teardown clears
 * the property and stops the server.
 */
package com.syretec.common.checker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.syretec.common.app.AppManager;
import com.syretec.common.callback.UpdateCallback;
import com.syretec.common.net.executor.HttpExecutor;
import com.syretec.common.utils.ApkInstaller;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

/**
 * The update check's version comparison: a config naming a version above the installed one (1)
 * stores the new apk address and opens UpdateTipsDialog on the top screen. That dialog's window
 * colour is a hidden string (Color.parseColor("")), so building it throws and the check's
 * onComplete is never reached (GUIDE "Hidden strings").
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateCheckerTest {
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; the real port is read back through getAddress
        // when the backend is set.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path gets the same body, so the address passed to check only has to reach this
        // server.
        server.createContext("/", exchange -> {
            byte[] bytes = "{\"version_code\": 2, \"is_force\": false, \"new_apk_url\": \"https://assets.example/app.apk\"}"
                    .getBytes(StandardCharsets.UTF_8);
            // The length is the exact byte count of the UTF-8 body.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // HttpExecutor sends requests to the backend named by this property, here the local
        // server.
        System.setProperty(HttpExecutor.BACKEND_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        Application app = RuntimeEnvironment.getApplication();
        AppManager.getInstance().application = app;
        // ApkInstaller is a process-wide singleton: track this test's application afresh.
        Field registered = ApkInstaller.class.getDeclaredField("registered");
        registered.setAccessible(true);
        // Clearing the flag and the activity stack before init keeps registration and activities
        // left over from an earlier test in the same process from affecting the url and top
        // activity checked below.
        registered.set(ApkInstaller.getInstance(), false);
        ApkInstaller.getInstance().getActivityStack().clear();
        ApkInstaller.getInstance().init(app);
    }

    @After
    public void tearDown() {
        // Cleared so that later tests in the process do not send requests to the stopped server.
        System.clearProperty(HttpExecutor.BACKEND_PROPERTY);
        server.stop(0);
    }

    @Test
    public void newerVersionOpensUpdateDialogWhichThrowsOnHiddenColour() throws Exception {
        // Built through setup, so it is the resumed activity that ApkInstaller should report as
        // top.
        Activity top = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array, so the anonymous callback can set it.
        boolean[] completed = new boolean[1];
        UpdateChecker.check("https://assets.example//json/update/bsq_update_config.json", new UpdateCallback() {
            @Override
            public void onComplete() {
                completed[0] = true;
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
        RuntimeException thrown = null;
        long end = System.currentTimeMillis() + 10000;
        // The request runs off the main thread and its result arrives through the main looper. The
        // loop therefore keeps running posted tasks until one of its three exit cases is met.
        while (thrown == null && !completed[0] && System.currentTimeMillis() < end) {
            try {
                // An exception thrown while a posted task builds the dialog comes out of idle and
                // ends the loop.
                shadowOf(Looper.getMainLooper()).idle();
            } catch (RuntimeException e) {
                thrown = e;
            }
            Thread.sleep(10);
        }
        assertNotNull(thrown);
        List<StackTraceElement> trace = Arrays.asList(thrown.getStackTrace());
        // The trace must show the failure inside UpdateTipsDialog, in parseColor.
        assertTrue(trace.stream().anyMatch(e -> e.getClassName().endsWith("UpdateTipsDialog")));
        assertTrue(trace.stream().anyMatch(e -> e.getMethodName().equals("parseColor")));
        // The exception stopped the check before onComplete was called.
        assertFalse(completed[0]);
        // The apk address from the server's config was stored before the dialog was built.
        assertEquals("https://assets.example/app.apk", ApkInstaller.getInstance().getUrl());
        assertEquals(top, ApkInstaller.getInstance().getTopActivity());
    }
}
