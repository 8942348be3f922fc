/*
 * Adds nothing to SceneFunction; subclasses implement onChanged, which runs on the main thread
 * after TaskManager.issueMoney dispatches "user_money_change".
 */
package com.fentalix.earn.common.listener;

import com.fentalix.earn.common.function.SceneFunction;

/**
 * Told when the balance changes. Registered through TaskFacade.addListener under the name
 * "user_money_change" and the caller's scene, and removed with the same two strings.
 */
public abstract class MoneyChangeListener extends SceneFunction {

    public MoneyChangeListener(String name, String scene) {
        super(name, scene);
    }
}
