/*
 * Keeps a list of SceneFunctions matched by name and scene, guarded by the instance lock.
 * notifyScene and dispatch copy the list under the lock and then post one main-thread callback per
 * match, so callbacks run later and never while the lock is held.
 */
package com.fentalix.earn.common.function;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the registered {@link SceneFunction}s and tells them when their event happens. Callbacks
 * always run on the main thread, because they usually update views.
 */
public class FunctionManager {
    private static final FunctionManager INSTANCE = new FunctionManager();

    private final List<SceneFunction> functions = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static FunctionManager getInstance() {
        return INSTANCE;
    }

    /**
     * Adds the function, replacing one registered before under the same name and scene.
     */
    public synchronized void register(SceneFunction function) {
        // Unregistering first keeps at most one function per name and scene; the new one goes to
        // the end of the list, and callbacks are posted in list order.
        unregister(function.getName(), function.getScene());
        functions.add(function);
    }

    /**
     * Removes the function registered under this name and scene, if any.
     */
    public synchronized void unregister(String name, String scene) {
        // Walks backwards so that removing index i does not shift elements still to be visited.
        for (int i = functions.size() - 1; i >= 0; i--) {
            SceneFunction f = functions.get(i);
            // TextUtils.equals treats two nulls as equal, so a null name or scene matches only
            // null.
            if (TextUtils.equals(f.getName(), name) && TextUtils.equals(f.getScene(), scene)) {
                functions.remove(i);
            }
        }
    }

    /**
     * Tells the function registered under this name and scene that its event happened.
     */
    public void notifyScene(String name, String scene) {
        // A function unregistered after its callback was posted still receives that callback.
        for (SceneFunction f : snapshot()) {
            if (TextUtils.equals(f.getName(), name) && TextUtils.equals(f.getScene(), scene)) {
                post(f);
            }
        }
    }

    /**
     * Tells every function registered under this name, whatever its scene, that the event
     * happened.
     */
    public void dispatch(String name) {
        for (SceneFunction f : snapshot()) {
            if (TextUtils.equals(f.getName(), name)) {
                post(f);
            }
        }
    }

    private synchronized List<SceneFunction> snapshot() {
        return new ArrayList<>(functions);
    }

    private void post(final SceneFunction f) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                f.onChanged();
            }
        });
    }
}
