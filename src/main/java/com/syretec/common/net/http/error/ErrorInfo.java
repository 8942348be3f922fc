/*
 * Immutable error value that HttpExecutor and DefaultResponseCallback pass to the callbacks'
 * onError.
 */
package com.syretec.common.net.http.error;

/**
 * A failed request as the callbacks see it: a code and a message. The code is the HTTP status
 * for an answer outside 2xx, or one of the negative codes below for failures without one.
 */
public class ErrorInfo {
    /** The server could not be reached or the connection broke. */
    public static final int CODE_NETWORK = -1;
    /** The body could not be parsed into the requested class. */
    public static final int CODE_PARSE = -3;

    private final int code;
    private final String message;

    /**
     * HTTP statuses are all positive and these codes are negative, so the two cannot collide. A
     * caller can tell a server reply from a local failure by the sign of getCode.
     */
    public ErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Callers log the error with string concatenation, so this shows both fields.
     */
    @Override
    public String toString() {
        return "ErrorInfo{code=" + code + ", message='" + message + "'}";
    }
}
