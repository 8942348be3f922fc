/*
 * init has to run before anything reads ContextHolder or reports events. It stores the context,
 * hands the tracker to EventReporter, and then sets the logging flag before writing its own log
 * line, so that line follows the flag.
 */
package com.fentalix.otk.core

import android.app.Application
import com.fentalix.otk.core.log.AppLogger
import com.fentalix.otk.core.stats.event.EventReporter
import com.fentalix.otk.launch.EventTracker
import com.fentalix.otk.launch.LaunchConfig

/**
 * Starts the otk module: keeps the application and the app's event tracker.
 */
object CoreSdk {
    fun init(application: Application, config: LaunchConfig, tracker: EventTracker) {
        ContextHolder.init(application)
        EventReporter.getInstance().setTracker(tracker)
        AppLogger.enabled = config.logEnabled
        AppLogger.log("otk init " + config.channel)
    }
}
