/*
 * Posts each outcome from the worker thread to the main looper as one Runnable. That Runnable
 * calls the result method and then onComplete, so the two run in that order on the main thread.
 */
package com.syretec.common.net.wrapper;

import android.os.Handler;
import android.os.Looper;

import com.syretec.common.net.callback.ResponseCallback;
import com.syretec.common.net.http.error.ErrorInfo;

/**
 * Moves the outcome of a request from HttpExecutor's background thread to the main thread, where
 * the callbacks touch views: onSuccess or onError, then onComplete.
 */
public class CallbackWrapper {
    private final ResponseCallback<String> callback;

    public CallbackWrapper(ResponseCallback<String> callback) {
        this.callback = callback;
    }

    /**
     * The server answered 2xx with this body.
     */
    public void deliverSuccess(final String body) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(body);
                callback.onComplete();
            }
        });
    }

    /**
     * The request failed.
     */
    public void deliverError(final ErrorInfo errorInfo) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onError(errorInfo);
                callback.onComplete();
            }
        });
    }

    private static void post(Runnable runnable) {
        // Creates a new Handler on the main looper for each post and keeps nothing. Posts from
        // several worker threads simply queue on the main thread in arrival order.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
