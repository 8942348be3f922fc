/*
 * Groups task models. TaskItem holds a task's title, count, id and list of TaskDivide stages from
 * JSON, plus progress counters that start at 0. TaskDivide holds a progress value from JSON along
 * with a target, a claimed flag and a bonus. Both classes report item type 1 through
 * MultiTypeItem.
 */
package com.ralnoren.easy.songs.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TaskContainer {

    public static class TaskItem implements MultiTypeItem,Cloneable{
        @SerializedName("title")
        private String title;
        @SerializedName("count")
        private int count;
        @SerializedName("taskId")
        private int taskId;
        @SerializedName("divide")
        private List<TaskDivide> divides;

        // 初始化当前进度和最大进度
        private int currentProgress = 0;
        private int maxProgress = 0;

        /**
         * Returns the stored list itself. It is null when the JSON has no divide key.
         */
        public List<TaskDivide> getDivides() {
            return divides;
        }


        // 获取最大进度
        public int getMaxProgress() {
            return maxProgress;
        }

        // 获取当前进度
        public int getCurrentProgress() {
            return currentProgress;
        }

        /**
         * currentProgress has no SerializedName, so Gson binds it by its field name if the JSON
         * has a key named currentProgress. Otherwise it stays 0 until this setter runs.
         */
        public void setCurrentProgress(int currentProgress) {
            this.currentProgress = currentProgress;
        }

        public int getCount() {
            return count;
        }

        public int getTaskId() {
            return taskId;
        }

        public String getTitle() {
            return title;
        }

        @Override
        public int getItemType() {
            return 1;
        }

        public static class TaskDivide implements MultiTypeItem{
            @SerializedName("progress")
            private int progress;
            /**
             * target, claimed and bonus carry no SerializedName, so Gson binds them by their field
             * names. Otherwise they keep their initial values, and claimed has no setter to change
             * it.
             */
            private int target;

            private boolean claimed = false;

            private int bonus;

            public void setBonus(int bonus) {
                this.bonus = bonus;
            }

            public boolean isClaimed() {
                return claimed;
            }

            public int getProgress() {
                return progress;
            }

            public void setProgress(int progress) {
                this.progress = progress;
            }

            public int getTarget() {
                return target;
            }

            public void setTarget(int target) {
                this.target = target;
            }

            @Override
            public int getItemType() {
                return 1;
            }
        }
    }
}
