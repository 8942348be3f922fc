/*
 * Holds the name and scene that FunctionManager compares on every register, unregister and notify.
 */
package com.fentalix.earn.common.function;

/**
 * A callback registered with {@link FunctionManager} under a name (what happened, e.g.
 * "user_money_change") and a scene (who listens, e.g. one screen). Name and scene together
 * identify it, so a screen can remove exactly the callback it added.
 */
public abstract class SceneFunction {
    private String name;
    private final String scene;

    public SceneFunction(String name, String scene) {
        this.name = name;
        this.scene = scene;
    }

    public String getName() {
        return name;
    }

    /**
     * FunctionManager reads the name each time it matches, so renaming a registered function
     * changes which events reach it and which name unregister must use.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getScene() {
        return scene;
    }

    /**
     * Called on the main thread each time the event named {@link #getName()} happens.
     */
    public abstract void onChanged();
}
