/*
 * Check that blocks when the time inspector from InspectorFactory judges that too little time has
 * passed since the scene was last shown. It is keyed by the scene name, which it requires to be
 * non-empty.
 */
package com.ralnoren.easy.songs.ad.check.rule;

import android.text.TextUtils;

import com.syretec.common.utils.LogUtils;
import com.syretec.common.utils.StatisticsUtils;
import com.easy.songs.utils.InspectorFactory;

/**
 * 描述：检查某个功能展示的时间间隔
 */
public class IntervalCondition extends ConditionBase {

    private long intervalMillis; // 时间间隔
    private long lastShownTime = -1; // 上次显示的时间戳

    private IntervalCondition(ConditionConfig config) {
        super(config);
    }

    /**
     * @param intervalMillis 时间间隔
     * @param lastShownTime  上次显示的时间戳
     * @param config         场景配置信息
     */
    public static IntervalCondition create(long intervalMillis, ConditionConfig config, long lastShownTime) {
        // Both fields are set here for every instance, so the -1 default on lastShownTime is
        // always overwritten. Note that create takes the config between the interval and the
        // timestamp, unlike CountLimitCondition.create.
        IntervalCondition condition = new IntervalCondition(config);
        condition.intervalMillis = intervalMillis;
        condition.lastShownTime = lastShownTime;
        return condition;
    }

    @Override
    boolean shouldBlock() {
        LogUtils.d(getSceneName(), "timeasdasInterval =  " + intervalMillis);
        // A null or empty scene name throws NullPointerException before any inspector is built.
        // The log line above goes through getSceneName and tolerates such a name.
        if (TextUtils.isEmpty(getConfig().getSceneName())) {
            throw new NullPointerException("请传递非空的功能名称，用户标识当前场景!");
        }
        boolean checkResult = InspectorFactory.createTimeInspector(getConfig().getSceneName(), intervalMillis, lastShownTime).isAvailable();
        // If the inspector reports unavailable, a "show_interval" failure is reported under the
        // tag and the check blocks.
        if (!checkResult) {
            StatisticsUtils.reportResult(getTag(), "fail", "show_interval");
            return true;
        }
        return false;
    }
}
