/*
 * Both callbacks have empty default bodies, so an implementer may override just one, and the other
 * outcome is then ignored.
 */
package com.fentalix.earn.task.listener;

import com.fentalix.earn.task.model.TaskResult;

/**
 * Hears the outcome of one task run started by TaskFacade.addTaskListener: what it paid, or why
 * it paid nothing.
 */
public interface TaskListener {

    default void onSuccess(TaskResult result) {
    }

    default void onFailure(int code, String msg) {
    }
}
