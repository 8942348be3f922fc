/*
 * Check that blocks once the number inspector from InspectorFactory judges the display count for
 * this scene to be used up.
 */
package com.ralnoren.easy.songs.ad.check.rule;

import com.syretec.common.utils.LogUtils;
import com.syretec.common.utils.StatisticsUtils;
import com.easy.songs.utils.InspectorFactory;

public class CountLimitCondition extends ConditionBase {

    private int limit; // 最大显示次数
    private int count; // 已显示次数

    private CountLimitCondition(ConditionConfig config) {
        super(config);
    }

    /**
     * @param limit     最大显示次数
     * @param count     已显示次数
     * @param config     场景配置信息
     */
    public static CountLimitCondition create(int limit, int count, ConditionConfig config) {
        CountLimitCondition condition = new CountLimitCondition(config);
        condition.limit = limit;
        condition.count = count;
        return condition;
    }

    @Override
    boolean shouldBlock() {
        LogUtils.d(getTag(), ",taskLasdimit =  " + limit + ",lastCount = " + count);
        // The limit and count given to create are passed, with the scene name, to the number
        // inspector. If it reports unavailable, a "count_limit" failure is reported under the tag
        // and the check blocks.
        boolean checkResult = InspectorFactory.createNumberInspector(getConfig().getSceneName(), limit, count).isAvailable();
        if (!checkResult) {
            StatisticsUtils.reportResult(getTag(), "fail", "count_limit");
            return true;
        }
        return false;
    }
}
