/*
 * Registers a ReportProvider with TaskFacade so that events raised by the task SDK are turned into
 * maps and reported through StatisticsUtils under a fixed scene label, the same way the tracker in
 * ConfigLauncher does.
 */
package com.ralnoren.easy.songs.ad.sdk

import android.app.Application
import android.util.Pair
import com.fentalix.earn.task.TaskFacade
import com.fentalix.earn.task.report.ReportProvider
import com.syretec.common.utils.StatisticsUtils
import java.util.HashMap

class StatsLauncher {

    companion object {
        fun init(ctx: Application) {
            TaskFacade.registerReportProvider(ctx, object : ReportProvider {
                override fun reportEvent(eventName: String, params: Array<out Pair<String, String>>) {
                    // If a key repeats, the later value overwrites the earlier one.
                    val dataMap = HashMap<String, Any>()
                    for (param in params) {
                        dataMap[param.first] = param.second
                    }
                    StatisticsUtils.report("网赚场景", eventName, dataMap)
                }

            })
        }
    }

}
