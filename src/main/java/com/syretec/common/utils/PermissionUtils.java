/*
 * Checks runtime permissions through ContextCompat and asks for them through ActivityCompat. A
 * check works from any context, but a request only from an activity.
 */
package com.syretec.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permission checks and requests.
 */
public class PermissionUtils {

    /** Whether permission is granted. */
    public static boolean hasPermission(Context context, String permission) {
        // Compares against PERMISSION_GRANTED, so any other state, including denied, counts as not
        // granted.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Whether every one of permissions is granted. */
    public static boolean hasPermissions(Context context, String... permissions) {
        // Stops at the first permission that is not granted; an empty list gives true.
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for permissions; the answer comes to the activity's onRequestPermissionsResult with
     * requestCode. Only an activity can ask, so another context is ignored.
     */
    public static void requestPermissions(Context context, String[] permissions, int requestCode) {
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
        } else {
            // Nothing is requested in this branch, so no result callback will ever arrive for
            // requestCode.
            LogUtils2.e("requestPermissions needs an activity, got " + context);
        }
    }
}
