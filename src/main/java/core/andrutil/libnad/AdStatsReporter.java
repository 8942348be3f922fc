/*
 * Static logging hooks for the stages of one timed ad load; each writes a single info line under
 * the AdStatsReporter tag. Slot, platform, placement and request id appear in every line. That
 * lets a load's request, its success or failure, exposure, close or timeout be matched by id.
 * Costs arrive already formatted as strings, so the caller decides their unit and rounding.
 */
package core.andrutil.libnad;

import android.util.Log;

/**
 * Records each step of a timed ad load (request, result, exposure, close, timeout) in the log.
 */
public class AdStatsReporter {
    private static final String TAG = "AdStatsReporter";

    public static void reportRequest(String slotId, String platform, String placementId, String requestId) {
        Log.i(TAG, "request slot=" + slotId + " platform=" + platform + " placement=" + placementId + " id=" + requestId);
    }

    public static void reportSuccess(String slotId, String platform, String placementId, String requestId, String costMillis) {
        Log.i(TAG, "success slot=" + slotId + " platform=" + platform + " placement=" + placementId + " id=" + requestId + " cost=" + costMillis);
    }

    public static void reportFailure(String slotId, String platform, String placementId, String requestId, String error, String costMillis) {
        Log.i(TAG, "failure slot=" + slotId + " platform=" + platform + " placement=" + placementId + " id=" + requestId + " error=" + error + " cost=" + costMillis);
    }

    public static void reportExposure(String slotId, String platform, String placementId, String requestId, String costMillis) {
        Log.i(TAG, "exposure slot=" + slotId + " platform=" + platform + " placement=" + placementId + " id=" + requestId + " cost=" + costMillis);
    }

    /**
     * Close lines record whether the ad was clicked before closing, and they carry no cost.
     */
    public static void reportClose(String slotId, String platform, boolean clickAd, String placementId, String requestId) {
        Log.i(TAG, "close slot=" + slotId + " platform=" + platform + " clicked=" + clickAd + " placement=" + placementId + " id=" + requestId);
    }

    public static void reportTimeout(String slotId, String platform, String placementId, String requestId) {
        Log.i(TAG, "timeout slot=" + slotId + " platform=" + platform + " placement=" + placementId + " id=" + requestId);
    }
}
