/*
 * A pair of callbacks for a countdown: one call for each tick with the time still left, and one
 * call when it ends.
 */
package com.fentalix.otk.core.redpackage

import com.fentalix.otk.util.CountdownTask

/**
 * Follows a red packet countdown run by TimerHandler: each tick, then its end.
 */
interface RedPackageNavigator {
    fun onTimeArrive(task: CountdownTask, remaining: Long)

    fun onTimeEnd(task: CountdownTask)
}
