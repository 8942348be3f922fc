/*
 * Static logging hooks for the ad engines; each call writes one info line under the AdStatistics
 * tag.
 */
package core.andrutil.libnad;

import android.util.Log;

/**
 * Records SDK start-up, requests, shows and errors of the ad engines in the log.
 */
public class AdStatistics {
    private static final String TAG = "AdStatistics";

    public static void reportInit(String platform) {
        Log.i(TAG, "init " + platform);
    }

    /**
     * The reason is appended as given, so a null reason is logged as the text null.
     */
    public static void reportError(String platform, String reason) {
        Log.i(TAG, "error " + platform + " " + reason);
    }

    public static void reportRequest(String requestId, String extra, String platform, String unitId, AdRequest request) {
        Log.i(TAG, "request " + platform + " unit=" + unitId + " id=" + requestId);
    }

    public static void reportShow(String requestId, String extra, String platform, String unitId, AdRequest request) {
        Log.i(TAG, "show " + platform + " unit=" + unitId + " id=" + requestId);
    }
}
