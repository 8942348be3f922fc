/*
 * Adds more success and failure callbacks to TaskListener, each with an empty default body, so an
 * implementer overrides only the forms it uses. onSuccess(TaskResult) and onFailure are still
 * inherited from TaskListener.
 */
package com.fentalix.earn.task.listener;

import com.fentalix.earn.task.model.ProgressInfo;
import com.fentalix.earn.task.model.TaskData;
import com.fentalix.earn.task.model.TaskInfo;

/**
 * A task listener whose callers pick the forms they need: on success every onSuccess/onResult form
 * is called once (the task, the amount as ProgressInfo/TaskData, the TaskResult); on failure each
 * of onFailure, onFail and onError is called once with the same code and message.
 */
public interface ProgressListener extends TaskListener {

    default void onSuccess(TaskInfo info) {
    }

    default void onSuccess(ProgressInfo info) {
    }

    default void onResult(TaskData data) {
    }

    default void onFail(int code, String msg) {
    }

    default void onError(int code, String msg) {
    }
}
