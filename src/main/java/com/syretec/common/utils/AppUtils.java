/*
 * Answers the main-process check by delegating to ActivityStateUtil.isMainProcess, adding no logic
 * of its own.
 */
package com.syretec.common.utils;

import android.app.Application;

/**
 * Process checks for the app initialiser.
 */
public class AppUtils {

    /** Whether this is the app's main (active) process, where SDKs and config start. */
    public static boolean isActive(Application application) {
        return ActivityStateUtil.isMainProcess(application);
    }
}
