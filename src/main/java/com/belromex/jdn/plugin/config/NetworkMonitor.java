/*
 * Passes connectivity changes to any number of listeners through one process-wide instance.
 * addListener stores the listener and tries to register a single CONNECTIVITY_ACTION receiver on
 * the Application found by reflection. Each broadcast is read into a State from the active network
 * and handed to every current listener. The listener list is shared by caller threads and the
 * receiver, and the registered flag keeps the receiver to one registration.
 */
package com.belromex.jdn.plugin.config;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells listeners when the connection changes. It listens for the system's connectivity
 * broadcast from the first added listener on, with the application context of the process.
 */
public class NetworkMonitor {
    /**
     * Volatile so the double-checked lock in getInstance never hands out a reference before the
     * constructor's writes are visible.
     */
    private static volatile NetworkMonitor instance;
    /**
     * Copy-on-write so onReceive can loop over the listeners while other threads add or remove
     * them; each loop sees the list as it was when the loop began.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private boolean registered;

    public static NetworkMonitor getInstance() {
        if (instance == null) {
            synchronized (NetworkMonitor.class) {
                if (instance == null) {
                    instance = new NetworkMonitor();
                }
            }
        }
        return instance;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
        register();
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    private synchronized void register() {
        Context context = currentApplication();
        // When no Application can be found yet, registered stays false, so a later addListener
        // tries again.
        if (registered || context == null) {
            return;
        }
        registered = true;
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                // One State is read per broadcast, and the same object goes to every listener.
                State state = readState(ctx);
                for (Listener listener : listeners) {
                    listener.onChanged(state);
                }
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @SuppressWarnings("deprecation")
    private static State readState(Context context) {
        State state = new State();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A missing or disconnected active network leaves both flags false, and so does a
        // connected network of another type, such as Ethernet.
        if (info != null && info.isConnected()) {
            state.wifiConnected = info.getType() == ConnectivityManager.TYPE_WIFI;
            state.mobileConnected = info.getType() == ConnectivityManager.TYPE_MOBILE;
        }
        return state;
    }

    /**
     * The process's Application, looked up the way Android libraries do without a context
     * (ActivityThread.currentApplication); null if it cannot be found.
     */
    @SuppressLint("PrivateApi")
    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Told on the main thread after each connectivity change.
     */
    public interface Listener {
        void onChanged(State state);
    }

    /**
     * Which kind of network is connected now.
     */
    public static class State {
        public boolean wifiConnected;
        public boolean mobileConnected;
    }
}
