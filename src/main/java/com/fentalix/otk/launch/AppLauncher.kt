package com.fentalix.otk.launch

import android.app.Application
import android.content.Intent
import android.print.pdfscreenshot.NotificationHelper
import android.print.pdfscreenshot.StringCipher
import com.fentalix.otk.core.ContextHolder
import com.fentalix.otk.core.CoreSdk
import com.fentalix.otk.core.stats.event.EventReporter
import com.fentalix.otk.core.task.schedule.TaskScheduler

class AppLauncher {
    companion object starter {
        fun launch(intent: Intent) {
            NotificationHelper.startActivity(intent)
        }

        fun initSdk(application: Application, config: LaunchConfig, listener: EventTracker) {
            CoreSdk.init(application, config, listener)
        }

        fun startSdk() {
            EventReporter.getInstance().report(ContextHolder.getContext(), StringCipher.decode(""), StringCipher.decode(""), 1)
            TaskScheduler.getInstance().start(ContextHolder.getContext())
        }
    }
}
