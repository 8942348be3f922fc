/*
 * Tests HttpManager against a local HttpServer. Setup starts the server on a free port and points
 * HttpExecutor's backend property at it. The handler records the requested path and request body
 * and answers with whatever status and body the test set. Each test makes one request, and await
 * pumps the main looper until the callback has set a reference. This way the parsed, raw-text and
 * error paths are each checked after delivery.
 */
package com.syretec.common.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.syretec.common.net.callback.ResponseCallback;
import com.syretec.common.net.executor.HttpExecutor;
import com.syretec.common.net.http.error.ErrorInfo;
import com.syretec.common.net.params.RequestParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Requests made through HttpManager reach a local server through the backend setting and come
 * back on the main thread, parsed or as an ErrorInfo.
 * A plain Application: the net layer needs none of the app's start-up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpManagerTest {

    /** Shape of the test document. */
    public static class Doc {
        /**
         * Filled from the JSON key of the same name.
         */
        String name;
    }

    private HttpServer server;
    /**
     * These fields are atomic or volatile because the server handler runs on the server's own
     * thread while the test thread reads and writes them.
     */
    private final AtomicReference<String> requestedPath = new AtomicReference<>();
    private final AtomicReference<String> requestBody = new AtomicReference<>();
    /**
     * 200 and an empty body apply unless a test changes them before its request.
     */
    private volatile int status = 200;
    private volatile String body = "";

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requestedPath.set(exchange.getRequestURI().getPath());
            // The request body is read in full before the response is sent.
            requestBody.set(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // In HttpServer, -1 means no body and 0 would mean a chunked body of unknown length,
            // so an empty body is sent as -1.
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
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
    public void getReachesBackendWithHostInPathAndArrivesParsedOnMainThread() {
        body = "{\"name\":\"songs\"}";
        AtomicReference<Object> result = new AtomicReference<>();
        // Doc.class names the type the body is parsed into.
        HttpManager.getInstance().requestGet("https://config.example//json/x.json", new ResponseCallback<Doc>() {
            @Override
            public void onSuccess(Doc doc) {
                // An assertion that fails here throws out of the looper idle inside await, which
                // fails the test.
                assertTrue(Looper.myLooper() == Looper.getMainLooper());
                result.set(doc);
            }
        }, Doc.class, true);
        await(result);
        assertEquals("songs", ((Doc) result.get()).name);
        // The backend receives the URL's host as the first path segment, followed by the URL's
        // path with its doubled slash kept as is.
        assertEquals("/config.example//json/x.json", requestedPath.get());
    }

    @Test
    public void postSendsParamsAsFormBodyAndHandsOnRawTextWithoutDataClass() {
        body = "{\"order_id\":\"1\"}";
        RequestParams params = new RequestParams();
        params.put("product_id", "1001");
        AtomicReference<Object> result = new AtomicReference<>();
        HttpManager.getInstance().requestPost("https://pay.example/api/v1/orders", params, new ResponseCallback<String>() {
            @Override
            public void onSuccess(String text) {
                result.set(text);
            }
        }, null);
        await(result);
        assertEquals(body, result.get());
        // Params go as a form body with a random field appended. Only the prefix is checked, since
        // the random value differs per request.
        assertTrue(requestBody.get().startsWith("product_id=1001&random="));
    }

    @Test
    public void httpErrorArrivesThroughOnError() {
        // A server error status arrives as an ErrorInfo carrying that status as its code.
        status = 500;
        assertEquals(500, requestError().getCode());
    }

    @Test
    public void unparsableBodyArrivesThroughOnError() {
        // A body that is not JSON fails parsing and gives CODE_PARSE.
        body = "<html>not json";
        assertEquals(ErrorInfo.CODE_PARSE, requestError().getCode());
    }

    /** Makes a GET that is expected to fail and returns the error it delivered. */
    private ErrorInfo requestError() {
        AtomicReference<Object> error = new AtomicReference<>();
        HttpManager.getInstance().requestGetWithParams("https://songs-cdn.example/json/a.json", null, new ResponseCallback<Doc>() {
            @Override
            public void onSuccess(Doc doc) {
                // A success is recorded as a string, so the wait still ends. The cast below then
                // fails with ClassCastException instead of timing out.
                error.set("success");
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                error.set(errorInfo);
            }
        }, Doc.class);
        await(error);
        return (ErrorInfo) error.get();
    }

    /** Runs main-looper tasks until the background request has delivered, at most 10 s. */
    private static void await(AtomicReference<Object> ref) {
        // Deadline 10 s from now.
        long end = System.currentTimeMillis() + 10000;
        while (ref.get() == null && System.currentTimeMillis() < end) {
            // Runs the callback that the background thread posted to the main looper.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // Sleeps so the background request can make progress between idles.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Fails with "no callback" when nothing arrived within the limit.
        assertNotNull("no callback", ref.get());
    }
}
