/*
 * Implemented per config type; ConfigCache.load hands it the cached JSON bytes.
 */
package com.belromex.jdn.plugin.config;

/**
 * Turns downloaded (or cached) bytes into a config; returns null when the bytes are not one.
 */
public interface ConfigParser<T extends ConfigBean> {
    T parse(byte[] data);
}
