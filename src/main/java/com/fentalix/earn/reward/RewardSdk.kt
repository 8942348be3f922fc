/*
 * Holds the context and report provider set by RewardSdkInitializer.init; reading either one
 * before that call throws, since both are lateinit.
 */
package com.fentalix.earn.reward

import android.content.Context
import com.fentalix.earn.task.report.ReportProvider

class RewardSdk internal constructor() {

    companion object {
        lateinit var sContext: Context
        lateinit var sReportProvider: ReportProvider

    }

}
