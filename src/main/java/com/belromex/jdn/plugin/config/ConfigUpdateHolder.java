/*
 * Keeps one process-wide registry that maps a string key to a config provider, building each
 * provider lazily from a ConfigRequest and handing back the same instance on later calls with that
 * key. Every provider it creates shares the single HandlerThread started in the private
 * constructor, so their background work runs one task at a time on that thread. Access to the map
 * goes through synchronized(this) blocks, and the singleton itself is created with double-checked
 * locking on a volatile field.
 */
package com.belromex.jdn.plugin.config;

import android.content.Context;
import android.os.HandlerThread;

import com.belromex.jdn.plugin.config.impl.ConfigDownloader;
import com.belromex.jdn.plugin.config.impl.ConfigHolder;
import com.belromex.jdn.plugin.config.impl.DefaultConfigDownloader;

import java.util.HashMap;

public class ConfigUpdateHolder<T extends ConfigBean> {
  /**
   * Volatile so that the unlocked first null check in getInstance sees a fully constructed object
   * once another thread has published it.
   */
  private static volatile ConfigUpdateHolder instance;
  private volatile HashMap<String, ConfigProvider<T>> configHolders = new HashMap<>();
  private HandlerThread updateThread;

  private ConfigUpdateHolder() {
    // Started here and never quit in this class; every ConfigHolder built by createHolder posts
    // its work onto this thread's looper.
    updateThread = new HandlerThread("ConfigUpdateHolder", 1);
    updateThread.start();
  }

  public static ConfigUpdateHolder getInstance() {
    if (instance == null) {
      synchronized (ConfigUpdateHolder.class) {
        if (instance == null) {
          instance = new ConfigUpdateHolder();
        }
      }
    }
    return instance;
  }

  public ConfigProvider<T> getConfigHolder(String key) {
    synchronized (this) {
      if (key == null || key.isEmpty()) {
        return null;
      }

      if (!configHolders.containsKey(key)) {
        return null;
      }
      return configHolders.get(key);
    }
  }

  /**
   * Returns null, creating nothing, when the map key is empty or the request lacks a context, a
   * parser or its own key; request itself must be non-null because its getters are called
   * directly. If the key is already present, the stored holder is returned and the new request is
   * ignored.
   */
  public ConfigProvider<T> getOrCreateHolder(String key, ConfigRequest<T> request) {
    synchronized (this) {
      if (key == null || key.isEmpty()) {
        return null;
      }

      if (request.getContext() == null) {
        return null;
      }

      if (request.getParser() == null) {
        return null;
      }

      if (request.getKey() == null || request.getKey().isEmpty()) {
        return null;
      }

      if (configHolders.containsKey(key)) {
        return configHolders.get(key);
      }

      ConfigProvider<T> configHolder = createHolder(key, request);
      configHolders.put(key, configHolder);

      return configHolder;
    }
  }

  private ConfigProvider<T> createHolder(String key, ConfigRequest<T> request) {
    return new ConfigHolder<>(key, updateThread, request);
  }

  public static class ConfigRequest<T extends ConfigBean> {
    private Context context;
    private ConfigParser<T> parser;
    private String key;
    private long interval;
    private long delay;
    /**
     * Used unless setDownloader replaces it.
     */
    private ConfigDownloader downloader = new DefaultConfigDownloader();
    private ResultCallback resultCallback;

    public Context getContext() {
      return context;
    }

    public ConfigRequest<T> setContext(Context context) {
      // Keeps only the application context, so a passed Activity is not retained; a null argument
      // throws here.
      this.context = context.getApplicationContext();
      return this;
    }

    public ConfigParser<T> getParser() {
      return parser;
    }

    public ConfigRequest<T> setParser(ConfigParser<T> parser) {
      this.parser = parser;
      return this;
    }

    public String getKey() {
      return key;
    }

    public ConfigRequest<T> setKey(String key) {
      this.key = key;
      return this;
    }

    public long getInterval() {
      return interval;
    }

    public ConfigRequest<T> setInterval(long interval) {
      this.interval = interval;
      return this;
    }

    public long getDelay() {
      return delay;
    }

    public ConfigRequest<T> setDelay(long delay) {
      this.delay = delay;
      return this;
    }

    public ConfigDownloader getDownloader() {
      return downloader;
    }

    public ConfigRequest<T> setDownloader(ConfigDownloader downloader) {
      this.downloader = downloader;
      return this;
    }

    public ResultCallback getResultCallback() {
      return resultCallback;
    }

    public ConfigRequest<T> setResultCallback(ResultCallback resultCallback) {
      this.resultCallback = resultCallback;
      return this;
    }
  }

  public interface ResultCallback {
    void onResult(int code, String msg);
  }

}
