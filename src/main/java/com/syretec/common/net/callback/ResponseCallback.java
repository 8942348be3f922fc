/*
 * Base of all request callbacks. Subclasses get the typed result in onSuccess and may override the
 * error and completion hooks; extra carries the raw body alongside the parsed result.
 */
package com.syretec.common.net.callback;

import com.syretec.common.net.http.error.ErrorInfo;

/**
 * Result of one request, delivered on the main thread: first onSuccess or onError, then
 * onComplete. Only onSuccess must be written; the rest default to nothing.
 *
 * @param <T> the class the body is parsed into (String when it is handed on raw)
 */
public abstract class ResponseCallback<T> {
    /** The raw response body, set before onSuccess; callers pass it on with setExtra. */
    private String extra;

    public abstract void onSuccess(T result);

    /**
     * The request failed: no answer, an HTTP status outside 2xx, or a body that does not parse.
     */
    public void onError(ErrorInfo errorInfo) {
    }

    /**
     * Called last, after onSuccess or onError. The default calls onFinish, the hook the list
     * presenters override to close their progress dialog.
     */
    public void onComplete() {
        // A subclass that overrides onComplete without calling super skips onFinish.
        onFinish();
    }

    /**
     * Called once the request is over, whatever the outcome (through onComplete).
     */
    public void onFinish() {
    }

    /**
     * Null until setExtra is called; DefaultResponseCallback sets it for every successful body.
     */
    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
