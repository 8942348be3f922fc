/*
 * Base type for one check in a ConditionChain: it holds the scene configuration given at
 * construction and leaves the decision to each subclass's shouldBlock. The scene-name and tag
 * accessors turn a null config, or a null or empty value, into "", so subclasses can log and
 * report without their own null checks.
 */
package com.ralnoren.easy.songs.ad.check.rule;

import android.text.TextUtils;

public abstract class ConditionBase {

    private ConditionConfig config;

    public ConditionBase(ConditionConfig config) {
        this.config = config;
    }

    public ConditionConfig getConfig() {
        return config;
    }

    public String getSceneName() {
        if (config == null) {
            return "";
        }
        String result = config.getSceneName();
        if (TextUtils.isEmpty(result)) {
            return "";
        }
        return result;
    }

    public String getTag() {
        if (config == null) {
            return "";
        }
        String result = config.getTag();
        if (TextUtils.isEmpty(result)) {
            return "";
        }
        return result;
    }

    /**
     * 执行条件判断
     *
     * @return true：不满足条件，应阻止当前操作；false：满足条件，可以继续执行
     */
    abstract boolean shouldBlock();
}
