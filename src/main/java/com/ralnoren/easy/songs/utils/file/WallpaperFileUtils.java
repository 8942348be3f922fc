/*
 * Static helper that answers one question using java.io.File alone: is a wallpaper path unusable?
 */
package com.ralnoren.easy.songs.utils.file;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * File checks for wallpapers about to be applied.
 */
public class WallpaperFileUtils {

    /**
     * True when path names no readable, non-empty file, so it cannot be set as a wallpaper.
     * authority is the FileProvider the app shares such files through; the file is read directly
     * here, so only the path decides.
     */
    public static boolean isFileUnavailable(Context context, String path, String authority) {
        if (TextUtils.isEmpty(path)) {
            return true;
        }
        File file = new File(path);
        // A null or empty path, a missing path, a directory, an unreadable file and a zero-byte
        // file all count as unavailable.
        return !file.isFile() || !file.canRead() || file.length() == 0;
    }
}
