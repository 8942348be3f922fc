/*
 * Looks tasks up in TaskRegistry and checks two limits against the payment records from
 * IssueMoneyManager. It then stores a payment and dispatches "user_money_change" through
 * FunctionManager. The checks run in a fixed order: unknown task, per-task daily count, then the
 * daily cap. Outcomes go to the TaskListener, and a ProgressListener receives extra callbacks.
 */
package com.fentalix.earn.reward.manager

import com.fentalix.earn.common.function.FunctionManager
import com.fentalix.earn.common.net.IssueMoneyManager
import com.fentalix.earn.reward.model.IssueMoneyInfo
import com.fentalix.earn.reward.model.IssueRecord
import com.fentalix.earn.reward.model.RedPackageOpener
import com.fentalix.earn.task.listener.ProgressListener
import com.fentalix.earn.task.listener.TaskListener
import com.fentalix.earn.task.model.ProgressInfo
import com.fentalix.earn.task.model.TaskData
import com.fentalix.earn.task.model.TaskResult

/**
 * Runs the tasks of TaskRegistry: pays a task's reward into the balance unless the task has paid
 * its times for today or the day's total would pass [DAILY_CAP], and tells the money listeners.
 */
object TaskManager {
    /** Most that tasks may pay in one day, in hundredths. */
    const val DAILY_CAP = 300

    /** The task key is unknown. */
    const val ERR_NO_TASK = 404

    /** The day's total would pass the cap (the code AdLauncher uses for "超限" too). */
    const val ERR_OVER_CAP = 300

    /** The task has already paid its times for today. */
    const val ERR_DAILY_LIMIT = 301

    /** Every payment so far, newest first. */
    val issueRecord: IssueRecord
        get() = IssueMoneyManager.loadIssueInfo()

    /**
     * Runs the task once and reports the outcome to the listener, at once and on the caller's
     * thread.
     */
    fun addTaskListener(taskKey: String, listener: TaskListener) {
        val info = TaskRegistry.getInstance().tasks[taskKey]
        if (info == null) {
            fail(listener, ERR_NO_TASK, "no task $taskKey")
            return
        }
        // Counts every record of this key today, whatever its amount; with dailyLimit 3, the
        // fourth run of a day fails.
        if (timesToday(taskKey) >= info.dailyLimit) {
            fail(listener, ERR_DAILY_LIMIT, "task $taskKey done today")
            return
        }
        if (isOverLimit(info.reward)) {
            // ERR_OVER_CAP has the same value as DAILY_CAP, 300, but here it is the error code.
            fail(listener, ERR_OVER_CAP, "超限")
            return
        }
        // The payment is stored and dispatched before any listener callback, so a listener that
        // throws does not undo it.
        issueMoney(IssueMoneyInfo(taskKey, info.reward, info.taskName, System.currentTimeMillis()))
        // A ProgressListener hears the task info, a ProgressInfo and a TaskData before the common
        // onSuccess.
        if (listener is ProgressListener) {
            listener.onSuccess(info)
            listener.onSuccess(ProgressInfo(info.reward))
            listener.onResult(TaskData(info.reward))
        }
        listener.onSuccess(TaskResult(taskKey, info.reward, info.taskType))
    }

    /**
     * True when paying [money] more today would pass [DAILY_CAP]; callers then hide or refuse
     * earning.
     */
    fun isOverLimit(money: Int): Boolean {
        // Example: with 250 paid today, money 50 gives 300, which is not over the cap; money 60
        // gives 310 and returns true.
        return paidToday() + money > DAILY_CAP
    }

    /**
     * Stores the payment and tells the listeners registered under "user_money_change".
     */
    fun issueMoney(issueMoneyInfo: IssueMoneyInfo) {
        IssueMoneyManager.addIssue(issueMoneyInfo)
        FunctionManager.getInstance().dispatch("user_money_change")
    }

    private fun paidToday(): Int {
        val today = RedPackageOpener.getTodayDate()
        // issueRecord reloads from IssueMoneyManager on every read. Only positive amounts dated
        // today count toward the cap.
        return issueRecord.list
            .filter { it.amount > 0 && RedPackageOpener.formatDate(it.time) == today }
            .sumOf { it.amount }
    }

    private fun timesToday(taskKey: String): Int {
        val today = RedPackageOpener.getTodayDate()
        return issueRecord.list.count {
            it.taskKey == taskKey && RedPackageOpener.formatDate(it.time) == today
        }
    }

    private fun fail(listener: TaskListener, code: Int, msg: String) {
        if (listener is ProgressListener) {
            // A ProgressListener hears onFail and onError before the common onFailure.
            listener.onFail(code, msg)
            listener.onError(code, msg)
        }
        listener.onFailure(code, msg)
    }
}
