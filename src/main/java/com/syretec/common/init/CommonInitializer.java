/*
 * Holds process-wide startup state in a lazily created singleton. init must run first: it stores
 * the Application and UpdateConfig, records whether this is the main process and the start time,
 * and in the main process initializes ApkInstaller. initCommon then starts Bugly, TalkingData and
 * CouponVerifier on a ThreadUtil worker and sets up SpUtils on the calling thread. The worker
 * reads the config and process flag that init stored.
 */
package com.syretec.common.init;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.syretec.common.app.UpdateConfig;
import com.syretec.common.log.DevLog;
import com.syretec.common.utils.ActivityStateUtil;
import com.syretec.common.utils.ApkInstaller;
import com.syretec.common.utils.CouponVerifier;
import com.syretec.common.utils.DevLocalLogTag;
import com.syretec.common.utils.SpUtils;
import com.syretec.common.utils.ThreadUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.tendcloud.tenddata.TCAgent;

/**
 * Description: 初始化公共
 */
@DevLocalLogTag("InitMgr")
public class CommonInitializer {

    /**
     * Static, and reset to the current time on each init call.
     */
    public static long startTime;
    private UpdateConfig config;
    private boolean mainProcess;
    private Application application;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private CommonInitializer() {
    }

    public static CommonInitializer getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void init(

            Application context,
            UpdateConfig aConfig) {
        this.config = aConfig;
        application = context;
        mainProcess = ActivityStateUtil.isMainProcess(application);
        startTime = System.currentTimeMillis();

        // Other processes skip initLogger, which only initializes ApkInstaller.
        if (mainProcess) {
            //必要的组件 （日志）
            initLogger();
        }
    }

    /**
     * aConfig is only logged here; the background tasks read the config stored by init, so if init
     * has not run they throw NullPointerException.
     */
    public void initCommon(Application context,
                           UpdateConfig aConfig) {
        DevLog.debug(
                "开始初始化公用module 当前是否是主进程 : " + mainProcess + ",初始化配置 config : " + aConfig);
        ThreadUtil.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                initBugly();
                initTalkingData();
                CouponVerifier.verify(context);
            }
        });
        // Runs on the calling thread, so SpUtils is ready when this returns, while the worker
        // tasks may still be running.
        SpUtils.init(context);
    }


    private void initTalkingData() {

        // TalkingData logging follows the config's force-update flag, and content and title fill
        // TCAgent's app-id and channel arguments.
        TCAgent.LOG_ON = config.getForceUpdate();
        TCAgent.init(application, config.getContent(), config.getTitle());

    }

    private void initBugly() {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(application);
        strategy.setAppChannel(config.getTitle());
        strategy.setUploadProcess(mainProcess);
        // The Bugly app id comes from getApkUrl and the debug flag from getForceUpdate; crash
        // uploads are enabled only in the main process.
        CrashReport.initCrashReport(application, config.getApkUrl(), config.getForceUpdate(),
                strategy);
    }

    public Application getContext() {
        return application;
    }

    public UpdateConfig getConfig() {
        return config;
    }

    private void initLogger() {
        ApkInstaller.getInstance().init(application);

    }


    public Handler getMainHandler() {
        return mainHandler;
    }

    private static class SingletonHolder {
        static final CommonInitializer INSTANCE = new CommonInitializer();
    }
}
