/*
 * One method takes an event name and its parameters as string key-value pairs; because the array
 * is declared out, arrays of any Pair subtype can be passed.
 */
package com.fentalix.earn.task.report

import android.util.Pair

/**
 * Where the earn module sends its statistics events; the app registers one through
 * TaskFacade.registerReportProvider.
 */
interface ReportProvider {
    fun reportEvent(eventName: String, params: Array<out Pair<String, String>>)
}
