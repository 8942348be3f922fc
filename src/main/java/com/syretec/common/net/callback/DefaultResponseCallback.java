/*
 * Adapts the String body that CallbackWrapper delivers into the typed result the caller asked for.
 * Every method does nothing when the wrapped callback is null. The wrapped callback is cast to
 * ResponseCallback<Object> so that parsed objects and raw strings share one path. Its type
 * parameter must therefore match dataClass, or the cast fails inside the caller's onSuccess.
 */
package com.syretec.common.net.callback;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.syretec.common.net.http.error.ErrorInfo;

/**
 * Sits between the raw response body and the caller's callback: it parses the body with Gson
 * into the caller's dataClass, or hands the text on raw (dataClass null or String, as the
 * payment orders use it, or treatResult2Entity false), and forwards error and completion.
 */
public class DefaultResponseCallback extends ResponseCallback<String> {
    private static final Gson GSON = new Gson();

    private final ResponseCallback<Object> callback;
    private final Class<?> dataClass;
    private final boolean treatResult2Entity;

    /**
     * Parses into dataClass whenever one is given.
     */
    public DefaultResponseCallback(ResponseCallback<?> callback, Class<?> dataClass) {
        this(callback, dataClass, true);
    }

    @SuppressWarnings("unchecked")
    public DefaultResponseCallback(ResponseCallback<?> callback, Class<?> dataClass,
                                   boolean treatResult2Entity) {
        this.callback = (ResponseCallback<Object>) callback;
        this.dataClass = dataClass;
        this.treatResult2Entity = treatResult2Entity;
    }

    /**
     * Parses the whole body into dataClass; a body that does not parse goes to onError instead.
     * An empty body parses to null, which the callers treat as "no data".
     */
    @Override
    public void onSuccess(String body) {
        if (callback == null) {
            return;
        }
        // Set before either branch, so onSuccess can read the raw body through getExtra even after
        // parsing.
        callback.setExtra(body);
        if (!treatResult2Entity || dataClass == null || dataClass == String.class) {
            callback.onSuccess(body);
            return;
        }
        Object result;
        try {
            // JsonParseException also covers Gson's syntax errors, so malformed JSON lands in the
            // catch below.
            result = GSON.fromJson(body, dataClass);
        } catch (JsonParseException e) {
            // A parse failure ends in onError with CODE_PARSE, and CallbackWrapper still follows
            // it with onComplete.
            callback.onError(new ErrorInfo(ErrorInfo.CODE_PARSE, "parse error: " + e.getMessage()));
            return;
        }
        callback.onSuccess(result);
    }

    @Override
    public void onError(ErrorInfo errorInfo) {
        if (callback != null) {
            callback.onError(errorInfo);
        }
    }

    @Override
    public void onComplete() {
        if (callback != null) {
            callback.onComplete();
        }
    }
}
