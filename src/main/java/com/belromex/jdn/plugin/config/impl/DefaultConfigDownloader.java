/*
 * Implements ConfigDownloader over HttpURLConnection: it opens the URL, requires status 200 and
 * reads the whole body into memory. Every exception, including a malformed URL or a timeout, ends
 * as null.
 */
package com.belromex.jdn.plugin.config.impl;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a config by HTTP GET, the key being its URL. Gives null on any failure or a status
 * other than 200.
 */
public class DefaultConfigDownloader implements ConfigDownloader {

    @Override
    public byte[] download(String key) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(key).openConnection();
            // The connect and read timeouts are both 15000 ms, so a stalled server makes download
            // give up with null instead of blocking the caller indefinitely.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                // read returns -1 at the end of the stream; the loop also stops on a read of 0.
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                return out.toByteArray();
            }
        } catch (Exception e) {
            return null;
        } finally {
            // Runs on every path, including the early return for a non-200 status.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
