/*
 * Holds one table of the paying tasks and one RedPackageOpener wallet, both built when the class
 * loads and reached through getInstance. The constructor fills the map through add, which keys
 * each TaskInfo by its own task key, so a later entry with the same key would replace the earlier
 * one. getTasks hands out a read-only view, so callers can read the table but not change it.
 */
package com.fentalix.earn.reward.manager;

import com.fentalix.earn.reward.model.RedPackageOpener;
import com.fentalix.earn.task.model.TaskInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The tasks that pay into the balance, by task key, and the wallet they pay into. Amounts are in
 * hundredths; the daily limit is how many times a day a task pays.
 */
public class TaskRegistry {
    private static final TaskRegistry INSTANCE = new TaskRegistry();

    private final RedPackageOpener repository = new RedPackageOpener();
    private final Map<String, TaskInfo> tasks = new HashMap<>();

    private TaskRegistry() {
        // key, name, reward, reward type (1 cash popup, 2 coin popup), times a day
        add(new TaskInfo("10002", "new user red packet", 30, 1, 1));
        add(new TaskInfo("10003", "small red packet", 10, 1, 1));
        // Example: task 10005 pays 20 hundredths at most 3 times a day, so at most 60 hundredths a
        // day.
        add(new TaskInfo("10005", "back red packet", 20, 1, 3));
        add(new TaskInfo("10009", "guess song coins", 5, 2, 20));
        add(new TaskInfo("90003", "watch video", 10, 2, 5));
        add(new TaskInfo("90004", "unlock voice", 20, 2, 1));
        add(new TaskInfo("90005", "unlock background", 50, 2, 1));
    }

    public static TaskRegistry getInstance() {
        return INSTANCE;
    }

    private void add(TaskInfo info) {
        tasks.put(info.getTaskKey(), info);
    }

    public RedPackageOpener getRepository() {
        return repository;
    }

    public Map<String, TaskInfo> getTasks() {
        return Collections.unmodifiableMap(tasks);
    }
}
