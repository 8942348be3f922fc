/*
 * Writes debug lines to logcat under one fixed tag when the debug flag or test mode is on. Each
 * line is prefixed with a timestamp and, if found, a module label. The label comes from walking
 * the current stack and reading a DevLocalLogTag annotation on a calling method or its class. Test
 * mode is decided once, at class load, by whether a marker file exists on external storage.
 */
package com.syretec.common.log;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.syretec.common.utils.DevLocalLogTag;
import com.syretec.common.utils.LogUtils2;

import java.io.File;
import java.lang.annotation.Annotation;
import java.text.SimpleDateFormat;

/**
 * 日志类
 */
public class DevLog {
    /**
     * Evaluated once during class initialisation, so the marker file created later has no effect
     * until the process restarts.
     */
    private static boolean testMode = hasTestModeFile();
    private static boolean debugEnabled = true;
    private static String logTag = "CommonModuleLog";

    public static void debug(String message) {
        if (debugEnabled || testMode) {
            Log.d(logTag, buildMessage(message));
        }
    }

    private static boolean hasTestModeFile() {
        try {
            File path = Environment.getExternalStorageDirectory();
            File file = new File(path, "freeTest");
            return file.exists();
        } catch (Exception e) {
            // Any failure reading storage counts as no test mode rather than breaking class
            // loading.
            LogUtils2.error(DevLog.class.getCanonicalName() + " hasTestModeFile error " + e.getMessage());
            return false;
        }
    }

    /**
     * 构建日志消息
     */
    private static String buildMessage(Object message) {
        String module = null;
        try {
            int depth = 0;
            // Walks frames innermost first, inspecting at most 64. The nearest annotated method or
            // class wins, and frames of DevLog itself are checked before the caller's.
            for (StackTraceElement element : new Throwable().getStackTrace()) {
                if (depth++ < 64) {
                    Class<?> classObj = Class.forName(element.getClassName());
                    try {
                        // getDeclaredMethod with no parameter types finds only a no-argument
                        // method of that name. Overloaded or parameterised methods throw
                        // NoSuchMethodException and fall through to the class-level check.
                        Annotation[] methodAnnotations = classObj.getDeclaredMethod(element.getMethodName()).getDeclaredAnnotations();
                        for (Annotation annotation : methodAnnotations) {
                            if (annotation instanceof DevLocalLogTag) {
                                module = ((DevLocalLogTag) annotation).value();
                                break;
                            }
                        }
                        if (module != null) break;
                    } catch (NoSuchMethodException ignored) {
                    }
                    if (classObj.isAnnotationPresent(DevLocalLogTag.class)) {
                        DevLocalLogTag annotation = classObj.getAnnotation(DevLocalLogTag.class);
                        module = annotation.value();
                        break;
                    }
                }
            }
        } catch (ClassNotFoundException ignored) {
        }

        // A missing label becomes empty, which selects the unlabelled format below.
        if (module == null) module = "";

        long now = System.currentTimeMillis();
        SimpleDateFormat timeFormat = new SimpleDateFormat("");
        String timeStr = timeFormat.format(now);

        if (module == null || TextUtils.isEmpty(module)) {
            return "[" + timeStr + "] " + message;
        } else {
            return "[" + timeStr + "] " + "[" + module + "] " + message;
        }
    }
}
