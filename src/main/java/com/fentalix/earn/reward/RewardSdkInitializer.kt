/*
 * Stores the context and report provider in RewardSdk, then starts the ad SDK only if the network
 * is available at that moment.
 */
package com.fentalix.earn.reward

import android.content.Context
import com.fentalix.earn.common.log.Logger
import com.fentalix.earn.common.net.NetUtils
import com.fentalix.earn.reward.ad.AdSdk
import com.fentalix.earn.task.report.ReportProvider

object RewardSdkInitializer {


    fun init(ctx: Context, reportProvider: ReportProvider) {
         RewardSdk.sContext = ctx
         RewardSdk.sReportProvider = reportProvider

        if (NetUtils.isNetworkAvailable(ctx)) {
            AdSdk.getInstance().init(ctx)
        }
        // This is logged even when no network was available and the ad SDK was not started.
        Logger.d("初始化网赚sdk成功")
    }


}
