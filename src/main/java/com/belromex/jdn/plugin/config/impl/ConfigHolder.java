/*
 * Holds one config value for a key, loads it from a local cache at startup and refreshes it from a
 * downloader on a repeating schedule. All work runs on the shared HandlerThread: the constructor
 * posts cache creation and loader setup, start queues refreshTask at once and registers a network
 * listener, and refreshTask reposts itself every request interval. Because the looper runs these
 * posts in order, the constructor's setup finishes before the first refresh.
 */
package com.belromex.jdn.plugin.config.impl;

import android.os.Handler;
import android.os.HandlerThread;

import com.belromex.jdn.plugin.config.ConfigBean;
import com.belromex.jdn.plugin.config.ConfigProvider;
import com.belromex.jdn.plugin.config.NetworkMonitor;

public class ConfigHolder<T extends ConfigBean> implements ConfigProvider {
  private HandlerThread thread;
  private String key;
  private com.belromex.jdn.plugin.config.ConfigUpdateHolder.ConfigRequest<T> request;
  private ConfigCache<T> cache;
  private UpdateChecker loader;
  private T config;
  private Handler handler;
  private String configKey = "config_key";
  private String intervalKey = "interval_key";
  /**
   * When Wi-Fi or mobile connectivity is reported, schedules an extra refresh 10 seconds later;
   * that run then drops any other pending copy of refreshTask.
   */
  private NetworkMonitor.Listener eventListener = new NetworkMonitor.Listener() {
    @Override
    public void onChanged(NetworkMonitor.State state) {
      if (state.wifiConnected || state.mobileConnected) {
        handler.postDelayed(refreshTask, 10000L);
      }
    }
  };

  public ConfigHolder(String key, HandlerThread thread, com.belromex.jdn.plugin.config.ConfigUpdateHolder.ConfigRequest<T> request) {
    this.key = key;
    this.thread = thread;
    this.request = request;
    if (handler == null) {
      handler = new Handler(this.thread.getLooper());
    }
    handler.post(new Runnable() {
      @Override
      public void run() {
        cache = new ConfigCache<>(ConfigHolder.this.request.getContext(), ConfigHolder.this.key, configKey);
        initLoader();
      }
    });
  }

  private void initLoader() {
    loader = new UpdateChecker(request.getContext(), key, intervalKey, request.getDelay());
    config = cache.load(request.getParser());
  }

  @Override
  public void setRequest(com.belromex.jdn.plugin.config.ConfigUpdateHolder.ConfigRequest request) {
    // initLoader runs on the handler thread, after the cache the constructor posted.
    this.request = request;
    handler.post(new Runnable() {
      @Override
      public void run() {
        initLoader();
      }
    });
  }

  @Override
  public com.belromex.jdn.plugin.config.ConfigUpdateHolder.ConfigRequest getRequest() {
    return request;
  }

  private Runnable refreshTask = new Runnable() {
    @Override
    public void run() {
      // 判断是否需要刷新
      if (loader.shouldUpdate()) {
        loadConfig();
      }
      // Clears queued copies, such as one added by the network listener, so only one periodic
      // chain survives; with an interval of 60000 the next run comes one minute after this one.
      handler.removeCallbacks(this);
      handler.postDelayed(this, request.getInterval());
    }
  };

  @Override
  public void start() {
    if (handler == null) {
      handler = new Handler(thread.getLooper());
    }
    handler.postDelayed(refreshTask, 0L);
    // remove first so the listener is registered only once
    NetworkMonitor.getInstance().removeListener(eventListener);
    NetworkMonitor.getInstance().addListener(eventListener);
  }

  /**
   * Runs on the handler thread. A non-empty download that parses replaces config, writes the cache
   * and marks the loader updated. Callback codes: 0 with the key on success, 2 when the parser
   * returns null, 1 when the download is null or empty; a failed parse leaves the old config and
   * cache as they were.
   */
  private void loadConfig() {
    byte[] data = request.getDownloader().download(request.getKey());
    if (data != null && data.length > 0) {
      T parsed = request.getParser().parse(data);
      if (parsed != null) {
        config = parsed;
        cache.save(parsed);
        loader.markUpdated();
      }
      if (request.getResultCallback() != null) {
        if (parsed != null) {
          request.getResultCallback().onResult(0, key);
        } else {
          request.getResultCallback().onResult(2, key + " sync Config parseConfigBean");
        }
      }
    } else {
      if (request.getResultCallback() != null) {
        request.getResultCallback().onResult(1, key + "sync Config download failed!");
      }
    }
  }

  @Override
  public T getConfig() {
    return config;
  }
}
