/*
 * Stores one config as Gson JSON in a preferences file named from key, under the entry configKey,
 * and reads it back through the caller's parser. save and load must agree: the parser given to
 * load has to accept the JSON that Gson writes for T.
 */
package com.belromex.jdn.plugin.config.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.belromex.jdn.plugin.config.ConfigBean;
import com.belromex.jdn.plugin.config.ConfigParser;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;

/**
 * The last good config of one key, kept as JSON in SharedPreferences so it is there at the next
 * start before any download.
 */
public class ConfigCache<T extends ConfigBean> {
    private final SharedPreferences prefs;
    private final String configKey;

    public ConfigCache(Context context, String key, String configKey) {
        this.prefs = context.getSharedPreferences("config_cache_" + key, Context.MODE_PRIVATE);
        this.configKey = configKey;
    }

    /**
     * The cached config parsed with the parser, or null when nothing is cached.
     */
    public T load(ConfigParser<T> parser) {
        // A parser that rejects the stored text also yields null, the same result as an empty
        // cache.
        String json = prefs.getString(configKey, null);
        if (json == null) {
            return null;
        }
        return parser.parse(json.getBytes(StandardCharsets.UTF_8));
    }

    public void save(T config) {
        // apply writes to disk in the background, but a load right after already sees the new
        // value.
        prefs.edit().putString(configKey, new Gson().toJson(config)).apply();
    }
}
