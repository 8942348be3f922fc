/*
 * Sends one event carrying a single key/value pair through RewardSdk's report provider.
 */
package com.fentalix.earn.common.net

import android.util.Pair
import com.fentalix.earn.reward.RewardSdk

internal object EventTracker {
    fun track(eventName: String, key: String, value: String) {
        RewardSdk.sReportProvider.reportEvent(eventName, arrayOf(Pair(key, value)))
    }
}
