/*
 * Wraps a single int amount that is set in the constructor and only read through getAmount.
 */
package com.fentalix.earn.task.model;

/**
 * The amount (hundredths) a progress task paid, as ProgressListener.onSuccess(ProgressInfo) gets it.
 */
public class ProgressInfo {
    private final int amount;

    public ProgressInfo(int amount) {
        this.amount = amount;
    }

    public int getAmount() {
        return amount;
    }
}
