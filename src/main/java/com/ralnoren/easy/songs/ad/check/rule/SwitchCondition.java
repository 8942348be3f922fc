/*
 * Check that blocks when the feature configuration is missing, the feature is switched off, or the
 * user has turned it off, tested in that order. Only the first failing reason is reported for a
 * call.
 */
package com.ralnoren.easy.songs.ad.check.rule;

import com.syretec.common.utils.StatisticsUtils;

public class SwitchCondition extends ConditionBase {

    /**
     * Separate from the base class's private ConditionConfig, which getConfig() returns. This
     * object is only tested for null and never read further.
     */
    private Object config; //功能配置

    private boolean enabled; //功能开启状态

    private boolean userEnabled; //用户对功能设置的开关

    public static SwitchCondition create(Object config, boolean enabled, boolean userEnabled, ConditionConfig conditionConfig) {
        SwitchCondition condition = new SwitchCondition(conditionConfig);
        condition.config = config;
        condition.userEnabled = userEnabled;
        condition.enabled = enabled;
        return condition;
    }

    private SwitchCondition(ConditionConfig config) {
        super(config);
    }

    @Override
    boolean shouldBlock() {
        // For example, with a non-null config, enabled false and userEnabled false, only
        // "not_open" is reported and true is returned.
        if (config == null) {
            StatisticsUtils.reportResult(getTag(), "fail", "null_config");
            return true;
        }
        if (!enabled) {
            StatisticsUtils.reportResult(getTag(), "fail", "not_open");
            return true;
        }
        if (!userEnabled) {
            StatisticsUtils.reportResult(getTag(), "fail", "user_close");
            return true;
        }
        return false;
    }
}
