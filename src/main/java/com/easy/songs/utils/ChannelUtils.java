/*
 * Reads the VOICE_CHANNEL meta-data of the app's own package and splits such a value at its last
 * underscore.
 */
package com.easy.songs.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The install channel of the app, shipped as "&lt;channel&gt;_&lt;tid&gt;" (e.g. "oppo_1002") in the
 * manifest meta-data VOICE_CHANNEL, and the two halves of that value.
 */
public class ChannelUtils {
    private static final String META_CHANNEL = "VOICE_CHANNEL";

    /** The raw "&lt;channel&gt;_&lt;tid&gt;" value, or "" when the app carries none. */
    public static String getVoiceChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // metaData is null when the manifest declares no meta-data at all; a numeric meta-data
            // value comes back as a number and is turned into text by String.valueOf.
            Object value = metaData == null ? null : metaData.get(META_CHANNEL);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The part before the last underscore ("abc_def_7" gives "abc_def"); the whole value if none. */
    public static String beforeLastUnderscore(String value) {
        int index = value.lastIndexOf('_');
        // For "oppo_1002", lastIndexOf finds index 4, so this returns "oppo" while
        // afterLastUnderscore returns "1002".
        return index < 0 ? value : value.substring(0, index);
    }

    /** The part after the last underscore ("abc_def_7" gives "7"); "" if none. */
    public static String afterLastUnderscore(String value) {
        int index = value.lastIndexOf('_');
        // A trailing underscore, as in "abc_", gives the empty string.
        return index < 0 ? "" : value.substring(index + 1);
    }
}
