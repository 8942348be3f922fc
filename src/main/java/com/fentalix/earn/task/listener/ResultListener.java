/*
 * Declares both TaskListener callbacks again without bodies, which makes them abstract, so every
 * implementer has to write both.
 */
package com.fentalix.earn.task.listener;

import com.fentalix.earn.task.model.TaskResult;

/**
 * A task listener that must handle both outcomes.
 */
public interface ResultListener extends TaskListener {

    @Override
    void onSuccess(TaskResult result);

    @Override
    void onFailure(int code, String msg);
}
