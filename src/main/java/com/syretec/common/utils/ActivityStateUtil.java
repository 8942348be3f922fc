/*
 * Gathers static helpers that the app calls during start-up and from its screens. They share no
 * state except two cached strings: the account from init and the install id from getUniqueId. Most
 * of them read the system through the given context or the one AppManager holds. The two launchers
 * catch ActivityNotFoundException and log instead of failing when no app handles the intent.
 */
package com.syretec.common.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.syretec.common.app.AppManager;

import java.util.List;
import java.util.UUID;

/**
 * Facts about the app, its process, its activities and the device that the screens and
 * initialisers ask for, plus the two system pages they open (market, image picker).
 */
public class ActivityStateUtil {
    private static String sdkAccount;
    /**
     * Cached on the first getUniqueId call and kept for the life of the process.
     */
    private static String uniqueId;

    /** Records the account id a share SDK was set up with (last call wins). */
    public static void init(String account) {
        sdkAccount = account;
    }

    /** Whether the app is built debuggable. */
    public static boolean isDebug(Context context) {
        // Tests the FLAG_DEBUGGABLE bit of the app's flags, which the build sets from its
        // debuggable setting.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** Whether this process is the app's main process (its name equals the package name). */
    public static boolean isMainProcess(Application application) {
        String processName = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Android 9 and later name the process directly; older versions need the scan of
            // running processes below.
            processName = Application.getProcessName();
        } else {
            ActivityManager am = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
            if (processes != null) {
                int pid = android.os.Process.myPid();
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    // Matches on this process id; if several entries match, the loop keeps the
                    // last one.
                    if (info.pid == pid) {
                        processName = info.processName;
                    }
                }
            }
        }
        // A name that could not be found counts as the main process, so setup meant for the main
        // process still runs.
        return processName == null || TextUtils.equals(processName, application.getPackageName());
    }

    /** Whether the device has a connected network. */
    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) AppManager.getInstance().getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is still connecting counts as unavailable.
        return info != null && info.isConnected();
    }

    /** A stable id for this install: the device's ANDROID_ID, else a random id made once per run. */
    public static String getUniqueId() {
        if (uniqueId == null) {
            String androidId = Settings.Secure.getString(AppManager.getInstance().getContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            // Example: an empty or missing ANDROID_ID gives a random UUID with its four dashes
            // removed, 32 hex characters. That id changes on the next process start.
            uniqueId = TextUtils.isEmpty(androidId) ? UUID.randomUUID().toString().replace("-", "") : androidId;
        }
        return uniqueId;
    }

    /** The app's version name, or "" when the package cannot be read. */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName may be unset, so null becomes "" just as a missing package does.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Opens this app's page in whatever market app handles market:// links. */
    public static void goToMarket(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        // Needed because the context may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils2.e("goToMarket no market app: " + e.getMessage());
        }
    }

    /** Opens the system image picker; the result comes back to activity with requestCode. */
    public static void openImagePicker(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        // Asks for any image from shared external storage through the media store.
        intent.setDataAndType(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            LogUtils2.e("openImagePicker no picker: " + e.getMessage());
        }
    }

    /** True when the activity is gone or going (null, finishing or destroyed). */
    public static boolean isDestroyedOrFinishing(Activity activity) {
        // Null counts as gone, so callers can pass a possibly missing activity without their own
        // check.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
