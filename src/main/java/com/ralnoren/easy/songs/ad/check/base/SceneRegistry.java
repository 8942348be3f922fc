/*
 * Holds the registered scenes by name and creates them once per process. The started flag matters
 * because building RegressSceneModule registers lifecycle callbacks, so a second pass would add
 * duplicate callbacks.
 */
package com.ralnoren.easy.songs.ad.check.base;

import android.content.Context;

import com.ralnoren.easy.songs.ad.check.show.RegressSceneModule;

import java.util.HashMap;
import java.util.Map;

public class SceneRegistry {

    public static final Map<String, SceneModule> modules = new HashMap<>();
    public static boolean started = false;

    public static void registerScenes(Context context) {
        if (started) {
            return;
        }
        started = true;

        putModule("active_scene_regress", new RegressSceneModule(context, "active_scene_regress"));
    }

    private static void putModule(String name, SceneModule module) {
        modules.put(name, module);
    }
}
