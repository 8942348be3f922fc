/*
 * Result of one paid task run, fixed in the constructor; callers read the popup type through
 * getRewardType.
 */
package com.fentalix.earn.task.model;

/**
 * What one paid task run gave: the task, the amount paid (hundredths) and the popup type that
 * shows it.
 */
public class TaskResult {
    private final String taskKey;
    private final int amount;
    private final int rewardType;

    public TaskResult(String taskKey, int amount, int rewardType) {
        this.taskKey = taskKey;
        this.amount = amount;
        this.rewardType = rewardType;
    }

    public int getRewardType() {
        return rewardType;
    }
}
