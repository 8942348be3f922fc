package com.easy.songs.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class HiddenApiBypass {

    /**
     * Sets mHiddenApiWarningShown on the current ActivityThread through reflection. Any failure,
     * such as a missing field, is only printed.
     */
    public static void bypassHiddenApiWarning() {
        try {
            Class<?> clazz = Class.forName("android.app.ActivityThread");
            Method xm = clazz.getDeclaredMethod("currentActivityThread");
            xm.setAccessible(true);
            Object currentActivityThread = xm.invoke(null);
            Field xl = clazz.getDeclaredField("mHiddenApiWarningShown");
            xl.setAccessible(true);
            xl.setBoolean(currentActivityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
