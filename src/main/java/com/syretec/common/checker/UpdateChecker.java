/*
 * Thin entry point that passes the URL and callback unchanged to UpdateDispatcher.check.
 */
package com.syretec.common.checker;

import com.syretec.common.callback.UpdateCallback;
import com.syretec.common.utils.UpdateDispatcher;

public class UpdateChecker {
    public static void check(String url, UpdateCallback callback) {
        UpdateDispatcher.check(url, callback);
    }
}
