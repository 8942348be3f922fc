/*
 * Two-outcome result callback for an update check: completion, or an error code with a message.
 */
package com.syretec.common.callback;

public interface UpdateCallback {
    void onComplete();

    void onError(int code, String msg);
}
