/*
 * Holds one lazily created Proxy that maps each video URL to a file named by its MD5 key in a
 * video-cache folder. getProxyUrl answers with the local path once that file exists; otherwise it
 * returns the remote URL and queues one download. isCached checks the same file. Downloads run one
 * at a time on a daemon thread and are written under a temporary name first, so the final file
 * exists only when complete.
 */
package com.easy.songs.utils;

import android.text.TextUtils;

import com.belromex.jdn.plugin.util.UrlKeyUtils;
import com.syretec.common.utils.LogUtils2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Local cache of the wallpaper videos. The preview plays each video through the proxy, which
 * starts saving it to disk; a video may only be set as the live wallpaper once it is cached,
 * because the wallpaper service plays the local file.
 */
public class VideoCacheMgr {

    private static final VideoCacheMgr INSTANCE = new VideoCacheMgr();

    private Proxy proxy;

    public static VideoCacheMgr getInstance() {
        return INSTANCE;
    }

    /**
     * The proxy over the video cache folder in the app's cache dir, made on first use.
     */
    public synchronized Proxy getProxy() {
        // Synchronized so two first callers cannot create two proxies with separate download
        // queues.
        if (proxy == null) {
            proxy = new Proxy(new File(CacheDirs.DiskCacheDir.getDiskCacheDir(), "video-cache"));
        }
        return proxy;
    }

    /**
     * Maps a video URL to its cached file, one file per URL (named by its key), and downloads
     * the files on a background thread.
     */
    public static class Proxy {
        private final File cacheDir;
        /**
         * URLs queued or downloading right now; this stops getProxyUrl from queueing the same URL
         * twice.
         */
        private final Set<String> loading = Collections.synchronizedSet(new HashSet<String>());
        /**
         * One worker thread, so downloads run one after another in request order; a daemon thread
         * does not keep the process alive.
         */
        private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
            Thread thread = new Thread(r, "video-cache");
            thread.setDaemon(true);
            return thread;
        });

        Proxy(File cacheDir) {
            this.cacheDir = cacheDir;
        }

        /**
         * True once the whole video at url is saved.
         */
        public boolean isCached(String url) {
            return !TextUtils.isEmpty(url) && cacheFile(url).isFile();
        }

        /**
         * What to play for url: the cached file's path when the video is saved; otherwise url
         * itself, and saving it starts (once per url).
         */
        public String getProxyUrl(String url) {
            if (TextUtils.isEmpty(url)) {
                return url;
            }
            File file = cacheFile(url);
            if (file.isFile()) {
                return file.getAbsolutePath();
            }
            // add returns false while the URL is already queued; for example, three calls before
            // the download ends queue it once, and all three return the URL.
            if (loading.add(url)) {
                executor.execute(() -> download(url, file));
            }
            return url;
        }

        private File cacheFile(String url) {
            // The same URL always gives the same MD5 name, so a finished file is found again after
            // a restart.
            return new File(cacheDir, UrlKeyUtils.urlToKey(url));
        }

        /**
         * Saves under a temporary name and renames when complete, so a partial file never counts
         * as cached.
         */
        private void download(String url, File file) {
            File temp = new File(file.getPath() + ".download");
            HttpURLConnection connection = null;
            try {
                // The folder is created just before writing, because the proxy does not create it.
                cacheDir.mkdirs();
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                try (InputStream in = connection.getInputStream();
                     OutputStream out = new FileOutputStream(temp)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
                // When the rename fails the temporary file is dropped, and the video stays
                // uncached until a later request.
                if (!temp.renameTo(file)) {
                    temp.delete();
                }
            } catch (IOException e) {
                LogUtils2.d("-------->> 视频缓存失败 url = " + url + ", e = " + e.getMessage());
                temp.delete();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
                // Removed on success and failure alike, so the next getProxyUrl can queue a failed
                // URL again.
                loading.remove(url);
            }
        }
    }
}
