/*
 * One public flag, set by CoreSdk.init, decides whether each message is written, and every message
 * uses the tag OtkSdk.
 */
package com.fentalix.otk.core.log

import android.util.Log

/**
 * Debug log of the otk module; silent unless the launch settings enable logging.
 */
object AppLogger {
    var enabled = false

    fun log(msg: String) {
        if (enabled) {
            Log.d("OtkSdk", msg)
        }
    }
}
