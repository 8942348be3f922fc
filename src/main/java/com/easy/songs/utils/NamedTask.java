package com.easy.songs.utils;

/**
 * tag stays "default" unless a caller sets this public field.
 */
public class NamedTask {
    public String name;
    /**
     * 任务标签
     */
    public String tag = "default";

    public NamedTask(String name) {
        this.name = name;
    }
}
