/*
 * Builds ConditionCheck objects that report whether something may be shown. Both factories return
 * the shared NONE_INSPECTOR, which always reports false, when AppManager has no context at
 * creation time. The number inspector checks values fixed when it is created, so its answer never
 * changes. The time inspector reads the clock on every isAvailable call, so its answer can change
 * over time.
 */
package com.easy.songs.utils;

import com.syretec.common.app.AppManager;
import com.syretec.common.utils.LogUtils2;

public class InspectorFactory {

    private static final ConditionCheck NONE_INSPECTOR = new ConditionCheck() {
        @Override
        public boolean isAvailable() {
            return false;
        }
    };

    public static ConditionCheck createNumberInspector(
            final String key, final int value, final int max) {
        if (AppManager.getInstance().getContext() == null) {
            LogUtils2.d(key, "Inspector createNumberInspector context is null");
            return NONE_INSPECTOR;
        }
        return new ConditionCheck() {
            @Override
            public boolean isAvailable() {
                // Negative values always fail. Otherwise the check passes only when the value is
                // strictly above max: value 5 with max 3 passes, but 3 with max 3 fails.
                if (value < 0) {
                    return false;
                }
                return value > max;
            }
        };
    }

    public static ConditionCheck createTimeInspector(
            final String key, final long interval, final long lastShowTime) {
        if (AppManager.getInstance().getContext() == null) {
            LogUtils2.d(key, "Inspector createTimeInspector context is null");
            return NONE_INSPECTOR;
        }
        return new ConditionCheck() {
            @Override
            public boolean isAvailable() {
                final long currTime = System.currentTimeMillis();
                LogUtils2.d(key, "Inspector lastShowTime = " + lastShowTime);
                // -1 means the last show time is read from the stored record for this key
                long lastTime = (lastShowTime == -1)
                        ? ConfigUtils.ShowRecord.getLastShowTime(key) : lastShowTime;
                // The absolute difference means a last time in the future is also measured as
                // distance. For example, with an interval of 60000 and a last show 1000 ms ago,
                // diff is 1000 and the check fails.
                final long diff = Math.abs(currTime - lastTime);
                LogUtils2.d(key, "Inspector currTime = " + currTime
                        + ",lastTime = " + lastTime + ",interval = " + interval
                        + ",key = " + key + ",diff = " + diff);
                return (diff > interval);
            }
        };
    }

}
