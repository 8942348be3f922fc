/*
 * Holds one task reward as three immutable values fixed at construction; the popup reads only the
 * amount and whether it may be closed at once.
 */
package com.seltalia.coin.model;

/**
 * A paid task as the reward popup (TaskRewardDialog) shows it: the amount (hundredths), the task,
 * and whether the popup may be closed at once.
 */
public class TaskReward {
    private final int amount;
    private final String taskId;
    private final boolean closable;

    public TaskReward(int amount, String taskId, boolean closable) {
        this.amount = amount;
        this.taskId = taskId;
        this.closable = closable;
    }

    public int getAmount() {
        return amount;
    }

    public boolean isClosable() {
        return closable;
    }
}
