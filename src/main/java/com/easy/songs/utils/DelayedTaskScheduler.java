package com.easy.songs.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

/**
 * Runs on the main thread. getId() is both the map key and Message.what, so cancel must be
 * passed that same value.
 */
public class DelayedTaskScheduler {


    private SparseArray<FlyBallBase> tasks = new SparseArray<>();
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FlyBallBase task = tasks.get(msg.what);
            if (task == null) {
                return;
            }
            // Each tick takes getIntervalMillis() off the time left. For
            // example, 3000 with a 1000 delay ticks at 2000, 1000, then 0, and at 0 flyOnce runs.
            long remaining = task.getMillisLeft() - task.getIntervalMillis();
            task.setMillisLeft(remaining);
            if (remaining <= 0) {
                task.flyOnce();
            } else {
                handler.sendEmptyMessageDelayed(task.getId(), task.getIntervalMillis());
                task.onDurationChanged(remaining);
            }
        }
    };


    private DelayedTaskScheduler() {
    }

    public static DelayedTaskScheduler getInstance() {
        return SingletonHolder.INSTANCE;
    }


    private static class SingletonHolder {
        private static final DelayedTaskScheduler INSTANCE = new DelayedTaskScheduler();
    }


    public void schedule(FlyBallBase task) {
        // A task with the same key replaces the one already stored.
        tasks.put(task.getId(), task);
        handler.sendEmptyMessageDelayed(task.getId(), task.getIntervalMillis());
    }


    public void cancel(int id) {
        tasks.remove(id);
        handler.removeMessages(id);
    }
}
