/*
 * Static helpers for dp/px conversion using the context's display density, and for checking
 * whether a package is installed.
 */
package core.andrutil.libnad;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Small device helpers of the ad library.
 */
public class UnitUtil {

    /**
     * dp/px conversion with the context's display density, and the installed-app check.
     */
    public static class DensityConverter {

        public static int pxToDp(Context context, int px) {
            float density = context.getResources().getDisplayMetrics().density;
            // Adding 0.5 before truncating rounds to the nearest value: 75px at density 2 gives
            // 37.5 plus 0.5, so 38dp.
            return (int) (px / density + 0.5f);
        }

        public static int dpToPx(Context context, float dp) {
            float density = context.getResources().getDisplayMetrics().density;
            return (int) (dp * density + 0.5f);
        }

        /** True when a package of that name is installed. */
        public static boolean isAppInstalled(Context context, String packageName) {
            try {
                // Flags of 0 ask for no extra package details; only whether the lookup throws
                // matters.
                context.getPackageManager().getPackageInfo(packageName, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
    }
}
