/*
 * One shared list of tasks, guarded by the instance lock in register, in unregisterAll and in the
 * matching step of invokeAllNoResult. Invoking copies the matching tasks out under the lock and
 * runs them only after releasing it, so a running task can register or unregister without
 * deadlocking or causing a concurrent-modification error.
 */
package com.ralnoren.easy.songs.manager;

import com.easy.songs.utils.ExecutableTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Named hooks between screens: a screen registers a task under a name, and any other part of
 * the app runs every task of that name (e.g. "main_show_inter_ad") without knowing the screen.
 */
public class CallbackRegistry {
    private static final CallbackRegistry INSTANCE = new CallbackRegistry();
    private final List<ExecutableTask> tasks = new ArrayList<>();

    public static CallbackRegistry getInstance() {
        return INSTANCE;
    }

    /** Adds task under its name. */
    public synchronized void register(ExecutableTask task) {
        // Duplicates are kept, so a task registered twice runs twice.
        tasks.add(task);
    }

    /** Removes every task registered under name. */
    public synchronized void unregisterAll(String name) {
        // Walks backwards so that removing an entry does not shift the entries still to be
        // checked.
        for (int i = tasks.size() - 1; i >= 0; i--) {
            if (name.equals(tasks.get(i).name)) {
                tasks.remove(i);
            }
        }
    }

    /** Runs every task registered under name, in registration order; no result is returned. */
    public void invokeAllNoResult(String name) {
        List<ExecutableTask> matching = new ArrayList<>();
        synchronized (this) {
            for (ExecutableTask task : tasks) {
                if (name.equals(task.name)) {
                    matching.add(task);
                }
            }
        }
        for (ExecutableTask task : matching) {
            task.execute();
        }
    }
}
