/*
 * Holds a single amount, set once, with the same shape as ProgressInfo but as its own type for the
 * onResult callback.
 */
package com.fentalix.earn.task.model;

/**
 * The amount (hundredths) a task paid, as ProgressListener.onResult(TaskData) gets it.
 */
public class TaskData {
    private final int amount;

    public TaskData(int amount) {
        this.amount = amount;
    }

    public int getAmount() {
        return amount;
    }
}
