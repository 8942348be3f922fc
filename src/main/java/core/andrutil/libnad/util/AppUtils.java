/*
 * Reads the running package's own version code from the package manager, and falls back to 0 when
 * its package info cannot be found.
 */
package core.andrutil.libnad.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * App facts the ad and config code needs.
 */
public class AppUtils {

    /** The app's own version code, or 0 when the package manager cannot tell. */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
