package com.fentalix.otk.util

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.SparseArray

class TimerHandler private constructor() {
    private val tasks = SparseArray<CountdownTask>()

    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val task = tasks[msg.what] ?: return
            task.remaining -= task.interval
            if (task.remaining <= 0) {
                task.listener.onTimeEnd(task)
            } else {
                sendEmptyMessageDelayed(task.id, task.interval)
                task.listener.onTimeArrive(task, task.remaining)
            }
        }
    }

    fun cancel(id: Int) {
        tasks.remove(id)
        handler.removeMessages(id)
    }

    fun start(task: CountdownTask) {
        tasks.put(task.id, task)
        handler.sendEmptyMessageDelayed(task.id, task.interval)
    }

    companion object {
        val instance: TimerHandler
            get() = Holder.handler
    }

    private object Holder {
        val handler = TimerHandler()
    }

}
