/*
 * One stateless check on a context that may be null.
 */
package com.fentalix.otk.core.util

import android.app.Activity
import android.content.Context

/**
 * Tells whether a context can still show windows.
 */
object ActivityCheckUtil {

    /**
     * False for a null context and for an activity that is finishing or destroyed; any other
     * context is valid.
     */
    fun isValid(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        if (context is Activity) {
            // Both conditions must hold: an activity that has called finish but is not destroyed
            // yet already counts as invalid.
            return !context.isFinishing && !context.isDestroyed
        }
        return true
    }
}
