/*
 * Runs submitted runnables on one shared thread pool that is created when the object is first
 * used, and ignores null.
 */
package com.fentalix.earn.common.net

import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

internal object TaskExecutor {
    private val executor = createExecutor()

    fun execute(runnable: Runnable?) {
        if (runnable != null) {
            executor.execute(runnable)
        }
    }

    private fun createExecutor(): ThreadPoolExecutor {
        // The core size is the processor count minus one, limited to the range 2 to 4; for
        // example, 8 processors give 4 and 2 processors give 2.
        val available = (Runtime.getRuntime().availableProcessors()-1).coerceAtMost(4).coerceAtLeast(2)
        // The queue is unbounded, so the pool does not grow past the core size, and AbortPolicy
        // only rejects tasks once the pool has been shut down.
        return ThreadPoolExecutor(
            available,
            if (3 > available) 3 else available, 5L, TimeUnit.MINUTES,
            LinkedBlockingDeque<Runnable>(), Executors.defaultThreadFactory(), ThreadPoolExecutor.AbortPolicy()
        )
    }
}
