/*
 * One shared instance, reached through getInstance, keeps a started flag. The first call to start
 * sets the flag and logs the package name, and every later call returns at once without doing
 * anything.
 */
package com.fentalix.otk.core.task.schedule

import android.content.Context
import com.fentalix.otk.core.log.AppLogger

/**
 * Starts the otk module's scheduled work once per process; AppLauncher.startSdk calls it after the
 * start event. Later calls do nothing.
 */
class TaskScheduler private constructor() {
    private var started = false

    fun start(context: Context) {
        if (started) {
            return
        }
        // The flag is set before logging, so a first call counts as the single start even when
        // logging is switched off.
        started = true
        AppLogger.log("otk scheduler started in " + context.packageName)
    }

    companion object {
        private val INSTANCE = TaskScheduler()

        @JvmStatic
        fun getInstance(): TaskScheduler = INSTANCE
    }
}
