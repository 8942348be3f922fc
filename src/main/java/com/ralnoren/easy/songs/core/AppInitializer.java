/*
 * Sets up the app's process-wide services. init(Application) only restores the last saved config
 * synchronously. The three-argument init runs at most once: it stores the shared static fields,
 * and only when AppUtils.isActive(application) is true it starts ads, the config fetch, the VIP
 * refresh, the config, stats and login SDKs, AppManager and routing. Crash-report user id and
 * payment setup run in every case. Both of these read the current user from UserDataManager, so a
 * user must be available by then.
 */
package com.ralnoren.easy.songs.core;

import android.app.Application;

import com.draderen.payment.manager.PaymentManager;
import com.draderen.payment.order.PaymentOrder;
import com.syretec.common.app.AppManager;
import com.syretec.common.app.UpdateConfig;
import com.syretec.common.net.callback.ResponseCallback;
import com.syretec.common.net.http.error.ErrorInfo;
import com.syretec.common.utils.AppUtils;
import com.syretec.common.utils.LogUtils2;
import com.ralnoren.easy.songs.MainApplication;
import com.ralnoren.easy.songs.ad.sdk.AdSdkLauncher;
import com.ralnoren.easy.songs.ad.sdk.AdSdkRegistrar;
import com.ralnoren.easy.songs.ad.sdk.ConfigLauncher;
import com.ralnoren.easy.songs.ad.sdk.KeepAliveInitializer;
import com.ralnoren.easy.songs.ad.sdk.LoginSdkInitHelper;
import com.ralnoren.easy.songs.ad.sdk.MainLooperMonitor;
import com.ralnoren.easy.songs.ad.sdk.StatsLauncher;
import com.ralnoren.easy.songs.manager.ConfigLoader;
import com.ralnoren.easy.songs.manager.UserDataManager;
import com.ralnoren.easy.songs.model.ActiveRemoteConfig;
import com.ralnoren.easy.songs.model.UserInfo;
import com.ralnoren.easy.songs.router.registry.RouterInit;
import com.ralnoren.easy.songs.ad.check.base.SceneRegistry;
import com.easy.songs.utils.ConfigUtils;
import com.easy.songs.utils.VipUtils2;
import com.tencent.bugly.crashreport.CrashReport;

public class AppInitializer {
    /**
     * Set before any SDK call in init. If a later step throws, the flag stays true and init is not
     * retried.
     */
    public static boolean initialized = false;
    public static String tid;

    public static Application application;
    public static UpdateConfig sdkConfig;
    public static boolean debug;

    static {
        // Runs once when the class is first loaded, before either init overload can run.
        com.scwang.smart.refresh.footer.ClassicsFooter.REFRESH_FOOTER_FINISH = "";
    }

    /**
     * Does not touch initialized, so the three-argument init still runs in full after this.
     */
    public static void init(Application application) {
        AppInitializer.application = application;
        loadLocalConfig(application);
    }

    public static void init(Application application, UpdateConfig config, String tid) {
        // Later calls return at once, so the config and tid from the first call are kept.
        if (initialized) return;

        AppInitializer.application = application;
        AppInitializer.sdkConfig = config;
        AppInitializer.tid = tid;
        // Marked before the calls below, so a re-entrant call made from inside one of them returns
        // at once.
        initialized = true;

        MainLooperMonitor.install();
        debug = config.getForceUpdate();

        // Everything in this block is skipped when isActive is false, including the config fetch
        // and router setup.
        if (AppUtils.isActive(application)) {
            AdSdkRegistrar.initAll();
            //初始化广告
            initAd(application, config.getTitle(), tid, config.getDownloadUrl(), config.getSubtitle(), config.getTipText());
            //拉取配置
            requestActiveConfig();
            //刷新会员信息
            VipUtils2.refreshVipInfo(null);
            ConfigLauncher.Companion.init(application, config);
            StatsLauncher.Companion.init(application);
            LoginSdkInitHelper.initLoginSdk();
            //配置sdk
            AppManager.getInstance().initSilently(application, MainApplication.sdkConfig);

            RouterInit.init();
        }
        // Runs outside the isActive check. It calls getUserId() on getUser() directly, so a null
        // user would throw here and payment setup would never run.
        CrashReport.setUserId(UserDataManager.getInstance().getUser().getUserId());

        //支付sdk初始化
        initPayment(application, config.getMd5(), config.getFileName());
    }

    private static void initPayment(Application application, String md5, String fileName) {
        UserInfo userInfo = UserDataManager.getInstance().getUser();
        // The order takes md5 and fileName from the UpdateConfig passed to init, plus the current
        // user's id.
        PaymentOrder order = new PaymentOrder.Builder()
                .setMd5(md5)
                .setFileName(fileName)
                .setUserId(userInfo.getUserId())
                .build();
        PaymentManager.getInstance().init(application, order);
    }

    //同步加载本地上一次的配置
    private static void loadLocalConfig(Application application) {
        ActiveRemoteConfig config = ConfigUtils.ShowRecord.getActiveConfig();
        LogUtils2.log("initFunction local active config = " + config);
        // With no saved config, neither the account nor the scenes are set up here.
        if (config != null) {
            UserDataManager.getInstance().setAccountOnly(config);
            SceneRegistry.registerScenes(application);
        }
    }

    public static void requestActiveConfig() {
        // Both callbacks only log. Nothing here applies the result or retries after an error.
        ConfigLoader.loadVoiceActiveConfig(new ResponseCallback<ActiveRemoteConfig>() {
            @Override
            public void onSuccess(ActiveRemoteConfig activeRemoteConfig) {
                LogUtils2.logInfo("requestActiveConfig onSuccess activeRemoteConfig = " + activeRemoteConfig);
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                LogUtils2.logInfo("requestActiveConfig error = " + errorInfo);
            }
        });
    }

    private static void initAd(Application application, String title, String tid, String downloadUrl, String subtitle, String tipText) {
        AdSdkLauncher.initAdSdk(application, title, tid, downloadUrl, subtitle, tipText);
    }

    /**
     * Not called by either init overload. Keep-alive setup happens only when a caller invokes this
     * directly.
     */
    public static void initApp(MainApplication mainApplication) {
        KeepAliveInitializer.initKeepAlive(mainApplication);
    }

}
