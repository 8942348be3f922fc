/*
 * Uses reflection to get the current ActivityThread and set its mHiddenApiWarningShown field to
 * true. Any reflection failure is printed and swallowed, so callers never see an exception.
 */
package com.easy.songs.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class HiddenApiBypass {

    public static void bypassHiddenApiWarning() {
        try {
            Class<?> clazz = Class.forName("android.app.ActivityThread");
            Method currentMethod = clazz.getDeclaredMethod("currentActivityThread");
            currentMethod.setAccessible(true);
            // The method is static, so it is invoked with a null receiver.
            Object currentActivityThread = currentMethod.invoke(null);
            Field warningShownField = clazz.getDeclaredField("mHiddenApiWarningShown");
            warningShownField.setAccessible(true);
            // The flag is written on the current thread instance, not on the class.
            warningShownField.setBoolean(currentActivityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
