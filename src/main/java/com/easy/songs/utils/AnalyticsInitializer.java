/*
 * Starts the AppLog analytics SDK once per process for a given channel and logs the call before
 * and after. The static flag makes any later call return at once.
 */
package com.easy.songs.utils;

import android.content.Context;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.syretec.common.utils.LogUtils2;

public class AnalyticsInitializer {

    public static boolean inited;

    public static void init(Context context, int fromId, String from, String channel) {
        if (inited){
            return;
        }
        // The flag is set before the SDK calls, so if init throws, later calls still return early
        // and never retry.
        inited = true;
        final InitConfig config = new InitConfig("YOUR_APPLOG_AID", channel);
        LogUtils2.i("TouFangUtils", "initTouFang start " +
                "config id = " + config.getAid() +
                ",from = " + from + ",fromId = " + fromId);

        config.setUriConfig(0);
        // SDK logging follows the app's own debug switch.
        AppLog.setEnableLog(LogUtils2.isDebug());
        config.setEnablePlay(true);
        AppLog.init(context, config);
        LogUtils2.i("TouFangUtils", "initTouFang success " +
                "config id = " + config.getAid() +
                ",from = " + from);
    }


}
