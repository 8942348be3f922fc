/*
 * Collects request parameters in a LinkedHashMap, so their order in the encoded query or body is
 * the order of first insertion.
 */
package com.syretec.common.net.params;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Key/value parameters of one request, kept in insertion order. UrlBuilder puts them in the
 * query string of a GET or the form body of a POST.
 */
public class RequestParams {
    private final Map<String, String> params = new LinkedHashMap<>();

    /**
     * Sets a parameter; a later put with the same key replaces the value.
     */
    public void put(String key, String value) {
        // Example: putting a=1, b=2 and then a=3 encodes as a=3&b=2, because replacing a value
        // keeps its place.
        params.put(key, value);
    }

    /**
     * The parameters as a read-only view, in the order they were first put.
     */
    public Map<String, String> getParams() {
        return java.util.Collections.unmodifiableMap(params);
    }
}
