/*
 * Starts the login SDK. initSdk registers a callback whose enabled state follows the voice-free
 * flag in ActiveRemoteConfig. initSdkDelayed schedules start and login on the main handler, and
 * only in the main process. isSdkReady reports whether LoginSdk is logged in.
 */
package com.ralnoren.easy.songs.ad.sdk;

import android.app.Application;
import android.content.Context;

import com.android.p.c.t.login.LoginCallback;
import com.android.p.c.t.login.LoginSdk;
import com.syretec.common.app.AppManager;
import com.syretec.common.utils.ActivityStateUtil;
import com.ralnoren.easy.songs.model.ActiveRemoteConfig;

/**
 * 描述：第三方广告 SDK 初始化
 */
public class AdSdkInitializer {

    // region 公共方法
    public static void initSdk(Context context) {
        LoginSdk.init(context, new LoginCallback() {
            @Override
            public boolean isEnabled() {
                // LoginSdk counts as enabled only when
                // ActiveRemoteConfig.CommonConfigHelper.isVoiceAllFreeNow() returns true.
                return ActiveRemoteConfig.CommonConfigHelper.isVoiceAllFreeNow();
            }

            @Override
            public void onResult(boolean loginSuccess) {

            }
        });
    }

    public static boolean isSdkReady() {
        return LoginSdk.isLoggedIn();
    }

    public static void initSdkDelayed(Application application) {
        // Other processes of the app return here, so neither start nor login is scheduled in them.
        if (!ActivityStateUtil.isMainProcess(application)) {
            return;
        }
        // Both delays count from this call: login runs about 2000 ms later and start about 300 ms
        // later. Since both go to the same main handler, start comes first.
        AppManager.getInstance().getMainHandler().postDelayed(LoginSdk::login, 2000);
        AppManager.getInstance().getMainHandler().postDelayed(() -> initSdkWithoutListener(), 300);
    }

    private static void initSdkWithoutListener() {
        LoginSdk.start(null);
    }
    // endregion
}
