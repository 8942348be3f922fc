/*
 * Keeps a static map from names to Activity classes. init() has an empty body and adds no entries,
 * so the map stays empty.
 */
package com.ralnoren.easy.songs.router.registry;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class ActivityRegistry {
    private static Map<String, Class<? extends Activity>> activityMap = new HashMap<>();

    public static void init() {
    }
}
