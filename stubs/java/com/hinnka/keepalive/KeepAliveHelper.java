// Stand-in for the keep-alive library's KeepAliveHelper (com.hinnka.keepalive): keeps nothing alive, sends nothing.
package com.hinnka.keepalive;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.util.Pair;

/**
 * Keep-alive set-up and its wallpaper flow. The stand-in starts no service and sends no events;
 * the wallpaper checks look at the system's live wallpaper.
 */
public final class KeepAliveHelper {

    private KeepAliveHelper() {
    }

    /**
     * Receives the library's events (name and key/value pairs).
     */
    public interface EventCallback {
        void onEvent(String event, Pair<String, String>... params);
    }

    /**
     * Receives intents the library hands back to the app.
     */
    public interface IntentCallback {
        void onIntent(Intent intent);
    }

    /**
     * Sets the library up with the app's event and intent callbacks; nothing is started here,
     * so neither callback is called.
     */
    public static void init(Application application, EventCallback eventCallback, IntentCallback intentCallback) {
    }

    /**
     * True when the current live wallpaper belongs to this app.
     */
    public static boolean isWallpaperSet(Context context) {
        try {
            WallpaperInfo info = WallpaperManager.getInstance(context).getWallpaperInfo();
            return info != null && context.getPackageName().equals(info.getPackageName());
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * Opens the system live-wallpaper chooser; the result comes back to the activity under
     * requestCode.
     */
    public static void startWallpaperSetting(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER), requestCode);
    }

    /**
     * Would show the library's "keep open" tip; the stand-in has none.
     */
    public static void showOpenTips(Activity activity) {
    }

    /**
     * Told that the user came back from the wallpaper screen; nothing to update here.
     */
    public static void onWallpaperSettingReturned(Activity activity) {
    }
}
