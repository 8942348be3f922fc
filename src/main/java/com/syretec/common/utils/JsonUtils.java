/*
 * Shares one Gson instance for parsing and serialising, and builds one-property JSON objects for
 * messages.
 */
package com.syretec.common.utils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * Gson-backed JSON helpers.
 */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    /** Parses json into clazz; null when the text is not valid JSON for it. */
    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            // Any parse failure, such as malformed text or a type mismatch, is caught and becomes
            // null, so callers cannot tell it apart from a JSON null.
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    /** Serialises obj to JSON text. */
    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }

    /** A one-field JSON object {"key":"value"}, used as a compact log/event message. */
    public static String buildMessage(String key, String value) {
        JsonObject object = new JsonObject();
        // A null value becomes a JSON null, giving {"key":null}.
        object.addProperty(key, value);
        return object.toString();
    }
}
