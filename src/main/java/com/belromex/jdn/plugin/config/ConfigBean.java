package com.belromex.jdn.plugin.config;

/**
 * Marks a class as a remote config that ConfigUpdateHolder can download, parse and cache.
 */
public interface ConfigBean {
}
