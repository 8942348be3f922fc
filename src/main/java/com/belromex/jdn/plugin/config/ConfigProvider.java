/*
 * Implementations pair one config type with its ConfigUpdateHolder.ConfigRequest, which can be set
 * before start so the background refreshes use it.
 */
package com.belromex.jdn.plugin.config;

/**
 * One config kept up to date in the background (ConfigHolder): start begins the refresh checks,
 * getConfig gives the latest parsed config.
 */
public interface ConfigProvider<T extends ConfigBean> {
    T getConfig();

    ConfigUpdateHolder.ConfigRequest getRequest();

    void setRequest(ConfigUpdateHolder.ConfigRequest request);

    void start();
}
