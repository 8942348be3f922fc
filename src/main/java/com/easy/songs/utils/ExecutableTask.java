/*
 * A named task that subclasses give a body to through execute().
 */
package com.easy.songs.utils;

public abstract class ExecutableTask extends NamedTask {
    public ExecutableTask(String name) {
        super(name);
    }

    public abstract void execute();
}
