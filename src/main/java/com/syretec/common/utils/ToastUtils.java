/*
 * Checks the current thread against the main looper. Off it, the same call is reposted through a
 * new main-thread Handler, so the toast is always built on the main thread.
 */
package com.syretec.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.syretec.common.app.AppManager;

/**
 * Short toasts on the application context; safe to call from any thread (the toast is posted to
 * the main thread when needed).
 */
public class ToastUtils {

    /** Shows msg as a short toast. */
    public static void show(final String msg) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(AppManager.getInstance().getContext(), msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // On the main thread this re-entry takes the first branch, so the repost
                    // happens at most once.
                    show(msg);
                }
            });
        }
    }

    /** Shows msg as a short toast. */
    public static void showToast(String msg) {
        show(msg);
    }
}
