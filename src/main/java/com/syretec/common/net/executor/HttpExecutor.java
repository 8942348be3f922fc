/*
 * Runs each request as one task on a shared four-thread pool. resolve rewrites the URL by the
 * backend property, and the connection sends the method and an optional form body. The status then
 * decides whether the UTF-8 body or an ErrorInfo goes to the wrapper. Each path ends in a deliver
 * call, and the connection is disconnected in all cases.
 */
package com.syretec.common.net.executor;

import android.util.Log;

import com.syretec.common.net.http.error.ErrorInfo;
import com.syretec.common.net.params.UrlBuilder;
import com.syretec.common.net.wrapper.CallbackWrapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Sends every request of HttpManager over HttpURLConnection on a background thread and hands the
 * outcome to the CallbackWrapper, which delivers it on the main thread.
 */
public class HttpExecutor {
    private static final String TAG = "HttpExecutor";

    /**
     * The one setting that redirects the app's requests. Java system property
     * {@code easy.songs.backend}, value a base URL such as {@code http://127.0.0.1:8080}.
     * When set, every request goes to that base with the original host kept as the first path
     * segment: {@code https://config.example//json/x.json} becomes
     * {@code http://127.0.0.1:8080/config.example//json/x.json}, so one local server (the stand-in
     * in stubs/server) answers for all hosts. When unset, URLs go out as written. It is read here
     * and nowhere else, on every request.
     */
    public static final String BACKEND_PROPERTY = "easy.songs.backend";

    /**
     * Applied to both connect and read, so a stalled request fails after at most 15 seconds per
     * phase and reaches deliverError as CODE_NETWORK.
     */
    private static final int TIMEOUT_MS = 15000;

    /**
     * At most four requests run at once; further ones wait in the pool's queue in submission
     * order.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "http-executor");
            // Daemon, so pending requests never keep the process alive.
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * Runs the request on a background thread. A 2xx answer goes to deliverSuccess with its body;
     * another status, or no answer at all, to deliverError.
     */
    public static void execute(final UrlBuilder.Request request, final CallbackWrapper wrapper) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    String url = resolve(request.url);
                    Log.d(TAG, request.method + " " + url);
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(TIMEOUT_MS);
                    connection.setReadTimeout(TIMEOUT_MS);
                    connection.setRequestMethod(request.method);
                    // Only POST requests have a body; a GET never opens the output stream.
                    if (request.body != null) {
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type",
                                "application/x-www-form-urlencoded; charset=UTF-8");
                        // The stream is closed before getResponseCode, which completes the request
                        // and reads the reply.
                        try (OutputStream out = connection.getOutputStream()) {
                            out.write(request.body.getBytes(StandardCharsets.UTF_8));
                        }
                    }
                    // Example: 204 counts as success with an empty body, while 404 becomes
                    // ErrorInfo code 404 with the message "HTTP 404" plus the server's reason
                    // text.
                    int code = connection.getResponseCode();
                    if (code >= 200 && code < 300) {
                        wrapper.deliverSuccess(read(connection.getInputStream()));
                    } else {
                        wrapper.deliverError(new ErrorInfo(code, "HTTP " + code + " "
                                + connection.getResponseMessage()));
                    }
                } catch (IOException | RuntimeException e) {
                    // A malformed URL, a refused connection, a timeout or a read failure all end
                    // here with CODE_NETWORK and the exception's text as the message.
                    wrapper.deliverError(new ErrorInfo(ErrorInfo.CODE_NETWORK, String.valueOf(e)));
                } finally {
                    if (connection != null) {
                        // Runs on success and failure alike, releasing the connection after the
                        // body has been read or the error reported.
                        connection.disconnect();
                    }
                }
            }
        });
    }

    /**
     * Applies {@link #BACKEND_PROPERTY}: "scheme://host/rest" becomes "base/host/rest". Public so
     * that the in-app web pages (ActivityWebView) reach the same server as the requests.
     */
    public static String resolve(String url) {
        String backend = System.getProperty(BACKEND_PROPERTY);
        if (backend == null || backend.isEmpty()) {
            return url;
        }
        int schemeEnd = url.indexOf("://");
        // A URL without a scheme is kept whole as the path part.
        String rest = schemeEnd < 0 ? url : url.substring(schemeEnd + 3);
        if (backend.endsWith("/")) {
            backend = backend.substring(0, backend.length() - 1);
        }
        return backend + "/" + rest;
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            // A missing stream reads as an empty body rather than an error.
            return "";
        }
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // The body is decoded as UTF-8 whatever charset the response declares.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
