/*
 * Writes the JSON as UTF-8 to an upload_<millis>.json file in the cache dir of the context from
 * AppManager, and returns its absolute path.
 */
package com.easy.songs.utils;

import android.content.Context;

import com.syretec.common.app.AppManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Turns a JSON text into a file path for upload: the text is written to a new file in the cache
 * directory and that file's path is returned.
 */
public class JsonPathParser {

    /** Path of a cache file holding json, or "" when it could not be written. */
    public static String parse(String json) {
        Context context = AppManager.getInstance().getContext();
        // The name holds the current milliseconds, so each call normally makes a new file; nothing
        // here deletes it afterwards.
        File file = new File(context.getCacheDir(), "upload_" + System.currentTimeMillis() + ".json");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
            return file.getAbsolutePath();
        } catch (IOException e) {
            // Any write failure gives the empty string instead of a path.
            return "";
        }
    }
}
