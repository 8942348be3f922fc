/*
 * Offers a static entry point, callable from Java, that keeps no state and hands every call to the
 * SDK's collaborators. TaskRegistry supplies the red-package opener and looks up tasks, and
 * RewardSdkInitializer sets up the SDK with the report provider. AdLauncher runs the reward-ad and
 * red-packet flows. TaskManager handles task listeners, issuing money, the limit check and the
 * issue record, and FunctionManager handles the money-change listeners, which are keyed by name
 * and scene.
 */
package com.fentalix.earn.task

import android.content.Context
import com.fentalix.earn.common.function.FunctionManager
import com.fentalix.earn.common.function.SceneFunction
import com.fentalix.earn.reward.model.IssueMoneyInfo
import com.fentalix.earn.reward.model.IssueRecord
import com.fentalix.earn.reward.model.RedPackageOpener
import com.fentalix.earn.reward.RewardSdkInitializer
import com.fentalix.earn.reward.manager.TaskManager
import com.fentalix.earn.reward.manager.TaskRegistry
import com.fentalix.earn.task.listener.ProgressListener
import com.fentalix.earn.task.listener.ResultListener
import com.fentalix.earn.task.listener.TaskListener
import com.fentalix.earn.task.model.TaskInfo
import com.fentalix.earn.task.report.ReportProvider
import com.seltalia.coin.reward.AdLauncher
import com.seltalia.coin.reward.AdLauncher.RewardCallback

class TaskFacade {
    companion object Instance {
        @JvmStatic
        fun getRedPackageOpener(): RedPackageOpener {
            return TaskRegistry.getInstance().repository
        }

        /**
         * Registering the report provider is the same call as initializing the SDK with the given
         * context.
         */
        @JvmStatic
        fun registerReportProvider(context: Context, provider: ReportProvider) =
            RewardSdkInitializer.init(context, provider)


        @JvmStatic
        fun showTaskDialog(context: Context, scene: Int, callback: ProgressListener) {
            AdLauncher.requestRewardAd(context, scene, callback)
        }

        @JvmStatic
        fun tryAcquireRedPacket(context: Context, taskListener: RewardCallback) {
            AdLauncher.tryAcquireRedPacket(context, taskListener)
        }

        /**
         * Returns null when no task is registered under the key.
         */
        @JvmStatic
        fun getTaskInfo(taskKey: String): TaskInfo? =
            TaskRegistry.getInstance().tasks[taskKey]

        /**
         * These three overloads are chosen by the listener's static type, and each passes the
         * listener to the TaskManager overload that takes the same type.
         */
        @JvmStatic
        fun addTaskListener(taskKey: String, callback: TaskListener) =
            TaskManager.addTaskListener(taskKey, callback)

        @JvmStatic
        fun addTaskListener(taskKey: String, callback: ProgressListener) =
            TaskManager.addTaskListener(taskKey, callback)

        @JvmStatic
        fun addTaskListener(taskKey: String, callback: ResultListener) =
            TaskManager.addTaskListener(taskKey, callback)

        @JvmStatic
        fun issueMoney(issueMoneyInfo: IssueMoneyInfo) {
            TaskManager.issueMoney(issueMoneyInfo)
        }

        @JvmStatic
        fun isOverLimit(money: Int): Boolean =
            TaskManager.isOverLimit(money)

        @JvmStatic
        fun getIssueRecord(): IssueRecord {
            return TaskManager.issueRecord
        }

        /**
         * The receiver's name is always replaced with user_money_change before it is registered,
         * so to remove it later, pass that name to removeListener together with its scene.
         */
        @JvmStatic
        fun addListener(receiver: SceneFunction) {
            receiver.name = "user_money_change"
            FunctionManager.getInstance().register(receiver)
        }

        /**
         * Removes the money listener added with this name and scene.
         */
        @JvmStatic
        fun removeListener(name: String, scene: String) {
            FunctionManager.getInstance().unregister(name, scene)
        }

        @JvmStatic
        fun notifyScene(name: String, scene: String) {
            FunctionManager.getInstance().notifyScene(name, scene)
        }
    }
}
