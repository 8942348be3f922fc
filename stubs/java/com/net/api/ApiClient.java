// Stand-in for com.net.api.ApiClient (a library not served here): runs requests on a bounded pool.
package com.net.api;

import android.app.Application;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs ApiRequests off the main thread, at most limit at a time; the rest wait in order.
 */
public final class ApiClient {

    private final ExecutorService executor;

    private ApiClient(int limit) {
        int threads = Math.max(1, limit);
        ThreadPoolExecutor pool = new ThreadPoolExecutor(threads, threads, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        pool.allowCoreThreadTimeOut(true);
        this.executor = pool;
    }

    /**
     * Queues request; it runs on a pool thread with key.
     */
    public void send(final ApiRequest request, final String key) {
        if (request == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                request.execute(key);
            }
        });
    }

    /**
     * Builds an ApiClient; limit is the number of requests run at once.
     */
    public static final class Builder {
        private final Application application;
        private int limit = 1;

        public Builder(Application application) {
            this.application = application;
        }

        public Builder limit(int limit) {
            this.limit = limit;
            return this;
        }

        public ApiClient build() {
            return new ApiClient(limit);
        }
    }
}
