/*
 * Describes one task and is set entirely in the constructor. TaskRegistry keys its table by
 * getTaskKey, so each task needs its own key, or a later entry replaces the earlier one.
 */
package com.fentalix.earn.task.model;

/**
 * One task that pays into the balance: its key, name, reward (hundredths), the type of popup that
 * shows its reward, and how many times a day it pays.
 */
public class TaskInfo {
    private final String taskKey;
    private final String taskName;
    private final int reward;
    /**
     * Every TaskRegistry entry holds 1 or 2 here.
     */
    private final int taskType;
    /**
     * Example: 20 for the song-guess coins, so that task pays 5 hundredths up to twenty times a
     * day.
     */
    private final int dailyLimit;

    public TaskInfo(String taskKey, String taskName, int reward, int taskType, int dailyLimit) {
        this.taskKey = taskKey;
        this.taskName = taskName;
        this.reward = reward;
        this.taskType = taskType;
        this.dailyLimit = dailyLimit;
    }

    public String getTaskKey() {
        return taskKey;
    }

    public String getTaskName() {
        return taskName;
    }

    public int getReward() {
        return reward;
    }

    public int getTaskType() {
        return taskType;
    }

    public int getDailyLimit() {
        return dailyLimit;
    }
}
