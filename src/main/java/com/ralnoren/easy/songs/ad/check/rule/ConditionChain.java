/*
 * Runs ConditionBase checks in the order they were added and reports the run's "start" and
 * "success" steps under the config's tag. Callers build it with create, add checks with the
 * chainable addCondition, then call runChecks; the result is true as soon as any check blocks.
 */
package com.ralnoren.easy.songs.ad.check.rule;

import com.syretec.common.utils.StatisticsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：用于管理多个条件检查的链
 */
public class ConditionChain {

    /**
     * Created on the first non-null addCondition, so it stays null for a chain that has no checks.
     */
    private List<ConditionBase> conditions;

    private ConditionConfig config;

    /**
     * @param config     场景配置信息
     */
    public static ConditionChain create(ConditionConfig config) {
        ConditionChain chain = new ConditionChain();
        chain.config = config;
        return chain;
    }

    /**
     * 按顺序执行所有条件检查
     *
     * @return true：不满足条件，应阻止当前操作；false：满足条件，可以继续执行
     */
    public boolean runChecks() {
        if (config != null) {
            StatisticsUtils.reportStep(config.getTag(), "start");
        }
        // With no checks added, only "start" is reported and false is returned, so the scene is
        // allowed.
        if (conditions == null) {
            return false;
        }
        // The loop stops at the first blocking check, so later checks are neither evaluated nor
        // report anything. For example, if the network check passes and the switch check blocks,
        // true is returned and "success" is never reported.
        for (ConditionBase condition : conditions) {
            if (condition.shouldBlock()) {
                return true; // 只要有一个条件不满足，就立即返回
            }
        }
        if (config != null) {
            StatisticsUtils.reportStep(config.getTag(), "success");
        }
        return false;
    }

    /**
     * 添加需要检查的条件
     *
     * @param condition 条件检查项
     * @return 当前链实例，用于链式调用
     */
    public ConditionChain addCondition(ConditionBase condition) {
        // A null condition is ignored and the chain is still returned, so a call chain keeps
        // going.
        if (condition == null) {
            return this;
        }
        if (conditions == null) {
            conditions = new ArrayList<>();
        }
        conditions.add(condition);
        return this;
    }

}
