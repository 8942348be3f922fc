/*
 * Holds the stored payment history with a time stamp, and Item is one entry of it. getList returns
 * the record's own list rather than a copy, so a change made through it changes the record. The
 * time is the only field with a setter.
 */
package com.fentalix.earn.reward.model;

import java.util.ArrayList;

/**
 * Every payment ever made, newest first, as IssueMoneyManager stores it (Gson). The balance and
 * the daily caps are worked out from it.
 */
public class IssueRecord {
    private ArrayList<Item> list;
    /**
     * A stamp kept beside the list that can be replaced through setTime; within this class only
     * getTime reads it.
     */
    private long time;

    public IssueRecord(ArrayList<Item> list, long time) {
        this.list = list;
        this.time = time;
    }

    public ArrayList<Item> getList() {
        return list;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * One stored payment; a withdrawal is stored with a negative amount.
     */
    public static class Item {
        private String taskKey;
        private String taskName;
        /**
         * Signed hundredths: getMoney adds it as it is, so a payment of 30 followed by a
         * withdrawal stored as -20 leaves 10.
         */
        private int amount;
        private long time;

        public Item(String taskKey, String taskName, int amount, long time) {
            this.taskKey = taskKey;
            this.taskName = taskName;
            this.amount = amount;
            this.time = time;
        }

        public String getTaskKey() {
            return taskKey;
        }

        public String getTaskName() {
            return taskName;
        }

        public int getAmount() {
            return amount;
        }

        public long getTime() {
            return time;
        }
    }
}
