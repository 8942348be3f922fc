/*
 * Receives each event as a name plus an array of string key-value pairs, in the form
 * EventReporter.report builds.
 */
package com.fentalix.otk.launch

import android.util.Pair

/**
 * The app's receiver of the otk module's statistics events.
 */
interface EventTracker {
    fun trackEvent(eventName: String, params: Array<out Pair<String, String>>)
}
