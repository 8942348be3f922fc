/*
 * Opens another installed app by package name and returns whether it was started. Two shortcuts
 * fix the package name and the label, and use the application context from AppManager.
 */
package com.easy.songs.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.syretec.common.app.AppManager;
import com.syretec.common.utils.StatisticsUtils;

public class AppShareHelper {


    public static boolean launchWeChat() {
        return launchPackage(AppManager.getInstance().getContext(),"com.tencent.mm", "微信");

    }

    public static boolean launchQQ() {
        return launchPackage(AppManager.getInstance().getContext(),"com.tencent.mobileqq", "QQ");

    }

    public static boolean launchPackage(Context context, String packageName, String shareName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // A null launch intent means the package has no launchable activity on this device. The
        // miss is then recorded as a statistics event, and a short toast names the label.
        if (intent == null) {
            StatisticsUtils.onEvent("openPackage", packageName);
            Toast.makeText(context, "当前手机暂不支持" + shareName + "分享哦", Toast.LENGTH_SHORT).show();
            return false;
        }
        context.startActivity(intent);
        return true;

    }
}
