/*
 * One shared instance, reached through getInstance, holds the tracker. report turns a key and an
 * int into a string array with one pair and passes it to the tracker.
 */
package com.fentalix.otk.core.stats.event

import android.content.Context
import android.util.Pair
import com.fentalix.otk.launch.EventTracker

/**
 * Sends the otk module's statistics events to the tracker the app gave CoreSdk.init; events
 * before that are dropped.
 */
class EventReporter private constructor() {
    private var tracker: EventTracker? = null

    fun setTracker(tracker: EventTracker) {
        this.tracker = tracker
    }

    /**
     * Reports one event with a single key and number value.
     */
    fun report(context: Context, eventName: String, key: String, value: Int) {
        // While no tracker is set, the safe call skips the event. Example: report(ctx, name,
        // "level", 3) sends name with the single pair ("level", "3").
        tracker?.trackEvent(eventName, arrayOf(Pair(key, value.toString())))
    }

    companion object {
        private val INSTANCE = EventReporter()

        @JvmStatic
        fun getInstance(): EventReporter = INSTANCE
    }
}
