package com.fentalix.otk.core

import android.app.Application
import com.fentalix.otk.core.log.AppLogger
import com.fentalix.otk.core.stats.event.EventReporter
import com.fentalix.otk.launch.EventTracker
import com.fentalix.otk.launch.LaunchConfig

/**
 * Starts the otk module: keeps the application, the launch settings and the app's event tracker.
 */
object CoreSdk {
    var config: LaunchConfig? = null
        private set

    fun init(application: Application, config: LaunchConfig, tracker: EventTracker) {
        ContextHolder.init(application)
        this.config = config
        EventReporter.getInstance().setTracker(tracker)
        AppLogger.enabled = config.logEnabled
        AppLogger.log("otk init " + config.channel)
    }
}
