/*
 * Hashes the URL's UTF-8 bytes with MD5 and hex-encodes the 16-byte digest.
 */
package com.belromex.jdn.plugin.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Turns a URL into a stable key usable as a file or preference name.
 */
public class UrlKeyUtils {

    /**
     * The MD5 of the URL as 32 lower-case hex digits; the same URL always gives the same key.
     */
    public static String urlToKey(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff maps a negative byte into 0 to 255, so byte -1 prints as ff
                // rather than a sign-extended value.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // The fallback key is the decimal String.hashCode and may start with a minus sign.
            return String.valueOf(url.hashCode());
        }
    }
}
