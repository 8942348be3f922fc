/*
 * DefaultConfigDownloader implements this by treating the key as an HTTP URL.
 */
package com.belromex.jdn.plugin.config.impl;

/**
 * Fetches a config's raw bytes by its key; returns null when it cannot.
 */
public interface ConfigDownloader {
    byte[] download(String key);
}
