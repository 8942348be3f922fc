/*
 * Value for one payment that RedPackageOpener.withdraw builds with a negative amount and passes to
 * TaskManager.issueMoney. All four fields are set once in the constructor and are only read
 * afterwards.
 */
package com.fentalix.earn.reward.model;

/**
 * One payment into the balance: which task paid, how much (in hundredths) and when.
 */
public class IssueMoneyInfo {
    private final String taskKey;
    private final int amount;
    private final String taskName;
    private final long time;

    public IssueMoneyInfo(String taskKey, int amount, String taskName, long time) {
        this.taskKey = taskKey;
        this.amount = amount;
        this.taskName = taskName;
        this.time = time;
    }

    public String getTaskKey() {
        return taskKey;
    }

    public int getAmount() {
        return amount;
    }

    public String getTaskName() {
        return taskName;
    }

    public long getTime() {
        return time;
    }
}
