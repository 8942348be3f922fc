/*
 * Holds an immutable reward description. Each of the three public constructors fills in a default
 * for the one value its caller leaves out, and all of them end in the private full constructor.
 */
package com.seltalia.coin.reward;

/**
 * What a reward dialog shows: the amount (hundredths) and, as far as the caller knows them, the
 * task that paid it, whether it is a doubled reward, and the dialog style.
 */
public class RewardInfo {
    private final int amount;
    private final String taskKey;
    private final boolean doubled;
    private final int style;

    public RewardInfo(int amount, String taskKey, boolean doubled) {
        this(amount, taskKey, doubled, 0);
    }

    public RewardInfo(int amount, String taskKey, int style) {
        this(amount, taskKey, false, style);
    }

    public RewardInfo(int amount, boolean doubled, int style) {
        // No task here, so taskKey stays null. The first constructor instead sets style 0, and the
        // second sets doubled false.
        this(amount, null, doubled, style);
    }

    private RewardInfo(int amount, String taskKey, boolean doubled, int style) {
        this.amount = amount;
        this.taskKey = taskKey;
        this.doubled = doubled;
        this.style = style;
    }

    public int getAmount() {
        return amount;
    }
}
