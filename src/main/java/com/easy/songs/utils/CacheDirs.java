/*
 * Finds a cache directory for the app held by AppManager and returns its absolute path. When
 * external storage reports mounted, it prefers Android/data/<package>/cache on external storage
 * and creates it if needed. Otherwise, or if that directory cannot be made, it uses the context's
 * internal cache dir, and then a fixed path under /data/data.
 */
package com.easy.songs.utils;

import android.content.Context;
import android.os.Environment;

import com.syretec.common.app.AppManager;
import com.syretec.common.utils.LogUtils2;

import java.io.File;

public class CacheDirs {
	  //用来获取缓存路径的地址
		public static class DiskCacheDir {
		    public static String getDiskCacheDir() {
		        Context context = AppManager.getInstance().getApplication();
		        File bitmapCache = resolveCacheDir(context, true);
		        if (!bitmapCache.exists()) {
		            bitmapCache.mkdir();
		        }
		        return bitmapCache.getAbsolutePath();
		    }

		    // isSDCardFirst 是否优先获取SD卡存储，如果false则优先获取内部存储
		    private static File resolveCacheDir(Context context, boolean isSDCardFirst) {
		        // Stays empty if the storage state call throws, so the mounted check below fails
		        // and internal storage is used.
		        String state = "";
		        try {
		            state = Environment.getExternalStorageState();
		        } catch (NullPointerException e) {
		        }
		        File sd = null;
		        if (isSDCardFirst && Environment.MEDIA_MOUNTED.equals(state)) {
		            sd = getExternalCacheDir(context);
		        }
		        // sd is null when external storage was not preferred, was not mounted, or its
		        // directory could not be created.
		        File cacheDir = (sd != null) ? sd : context.getCacheDir();

		        if (cacheDir == null) {
		            String cacheDirPath = "/data/data/" + context.getPackageName() + "/cache/";
		            LogUtils2.d("Can't define system cache directory! '" + cacheDirPath + "%s' will be used.");
		            cacheDir = new File(cacheDirPath);
		        }
		        return cacheDir;
		    }

		    private static File getExternalCacheDir(Context context) {
		        File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
		        File appCacheDir = new File(new File(dataDir, context.getPackageName()), "cache");
		        if (!appCacheDir.exists()) {
		            // Returning null here makes the caller fall back to internal storage.
		            if (!appCacheDir.mkdirs()) {
		                LogUtils2.d("Unable to create external cache directory");
		                return null;
		            }
		        }
		        return appCacheDir;
		    }
		}
}
