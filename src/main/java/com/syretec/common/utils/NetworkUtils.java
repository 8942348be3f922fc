/*
 * Delegates the web views' connectivity check to ActivityStateUtil.isNetworkAvailable with no
 * logic of its own.
 */
package com.syretec.common.utils;

/**
 * Network state for the web views.
 */
public class NetworkUtils {

    /** Whether the device has a connected network. */
    public static boolean isNetworkConnected() {
        return ActivityStateUtil.isNetworkAvailable();
    }
}
