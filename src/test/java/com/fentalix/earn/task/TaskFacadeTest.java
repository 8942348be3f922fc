/*
 * Runs the earn tasks through TaskFacade with a report provider that drops every event. runTask
 * starts a task and stores the code of any refusal in failCode, which each test reads to see why a
 * task was refused. The tests cover these cases: a paid task crediting the balance and notifying
 * money listeners once, the daily cap refusing tasks and offers once it is paid out, a once-a-day
 * task, and an unknown key.
 */
package com.fentalix.earn.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fentalix.earn.common.listener.MoneyChangeListener;
import com.fentalix.earn.reward.manager.TaskManager;
import com.fentalix.earn.reward.model.IssueMoneyInfo;
import com.fentalix.earn.task.listener.ProgressListener;
import com.fentalix.earn.task.model.TaskInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The earn tasks as the song page runs them through TaskFacade: pay, balance, caps. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TaskFacadeTest {
    /**
     * A one-element array lets the anonymous listeners write to it. A value of 0 means no failure
     * was reported.
     */
    private final int[] failCode = {0};

    @Before
    public void setUp() {
        // Registered before any task so the facade has a reporter; the lambda ignores every event.
        TaskFacade.registerReportProvider(RuntimeEnvironment.getApplication(), (name, params) -> { });
    }

    private void runTask(String key) {
        // Reset first, so a code left by an earlier task cannot pass for this one's.
        failCode[0] = 0;
        // Adding a listener for a key is what runs that task here. onFail receives the refusal
        // code.
        TaskFacade.addTaskListener(key, new ProgressListener() {
            @Override
            public void onFail(int code, String msg) {
                failCode[0] = code;
            }
        });
    }

    @Test
    public void taskRewardCreditsBalanceAndDailyCapHolds() {
        final int[] changes = {0};
        final int[] reward = {0};
        TaskFacade.addListener(new MoneyChangeListener("user_money_change", "test") {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        TaskFacade.addTaskListener("10009", new ProgressListener() {
            @Override
            public void onSuccess(TaskInfo info) {
                reward[0] = info.getReward();
            }
        });
        // The reward and the money change both arrive through the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(reward[0] > 0);
        // The balance starts at 0 here, so after one task it equals that task's reward.
        assertEquals(reward[0], TaskFacade.getRedPackageOpener().getMoney());
        // One payment produces exactly one money change.
        assertEquals(1, changes[0]);

        // The rest of the day's cap is paid out: the next task pays nothing.
        TaskFacade.issueMoney(new IssueMoneyInfo("x", TaskManager.DAILY_CAP - reward[0], "x",
                System.currentTimeMillis()));
        // The balance now equals DAILY_CAP, so nothing of the cap is left.
        assertTrue(TaskFacade.isOverLimit(1));
        runTask("10009");
        assertEquals(TaskManager.ERR_OVER_CAP, failCode[0]);
        // The refused task left the balance at the cap.
        assertEquals(TaskManager.DAILY_CAP, TaskFacade.getRedPackageOpener().getMoney());
    }

    @Test
    public void rewardOfferIsRefusedWhenItsRewardWouldPassTheCap() {
        // Task 10005 pays 20; only 10 are left of today's cap.
        TaskFacade.issueMoney(new IssueMoneyInfo("x", TaskManager.DAILY_CAP - 10, "x",
                System.currentTimeMillis()));
        // The refusal arrives without idling, since failCode is read straight after this call.
        TaskFacade.showTaskDialog(RuntimeEnvironment.getApplication(), 1, new ProgressListener() {
            @Override
            public void onFailure(int code, String msg) {
                failCode[0] = code;
            }
        });
        assertEquals(TaskManager.ERR_OVER_CAP, failCode[0]);
    }

    @Test
    public void redPacketOpensOnceADay() {
        runTask("10003");
        // The first opening today succeeds, so failCode stays 0.
        assertEquals(0, failCode[0]);
        runTask("10003");
        // A second opening on the same day is refused.
        assertEquals(TaskManager.ERR_DAILY_LIMIT, failCode[0]);
    }

    @Test
    public void unknownTaskFails() {
        // An empty key matches no task, so it is refused and nothing is paid.
        runTask("");
        assertEquals(TaskManager.ERR_NO_TASK, failCode[0]);
        assertEquals(0, TaskFacade.getRedPackageOpener().getMoney());
    }
}
