/*
 * Boots the application process in two phases: attachBaseContext installs MultiDex, records
 * whether this is the first launch and primes AppManager and AppInitializer. onCreate then
 * resolves the channel and tid, builds the update config and hands it to AppManager. Debug builds
 * also request the active config and start the ad SDK right away. First launches run initModules,
 * whose guard makes the delayed ad SDK start, scene setup and download setup happen once per
 * process. Static fields expose the instance, the config and the first-launch flag to other code.
 */
package com.ralnoren.easy.songs;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.ggfee.inr.common.AppContext;
import com.liulishuo.filedownloader.FileDownloader;
import com.syretec.common.app.AppManager;
import com.syretec.common.app.UpdateConfig;
import com.syretec.common.init.CommonInitializer;
import com.syretec.common.utils.ActivityStateUtil;
import com.syretec.common.utils.LogUtils2;
import com.ralnoren.easy.songs.core.AppInitializer;
import com.ralnoren.easy.songs.ad.sdk.AdSdkInitializer;
import com.easy.songs.utils.ChannelUtils;
import com.easy.songs.utils.ConfigUtils;
import com.easy.songs.utils.HiddenApiBypass;

public class MainApplication extends MultiDexApplication {

    public static UpdateConfig sdkConfig;
    public static MainApplication instance;
    /**
     * Set in attachBaseContext, so it already holds its value when onCreate decides whether to
     * call initModules.
     */
    public static boolean isFirstLaunch;
    /**
     * Process-wide guard for initModules; once true, later calls return at once whatever tid they
     * pass.
     */
    private static boolean initDone;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(base);
        isFirstLaunch = ConfigUtils.VoiceAppState.checkFirstLaunch(this);
        // The cached config and the scenes it registers reach the application through AppManager
        // and CommonInitializer, so both hold it from here; onCreate gives them the config.
        AppManager.getInstance().init(this, null);
        AppInitializer.init(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        String tidWithChannel = ChannelUtils.getVoiceChannel(this);

        // An empty channel string falls back to a fixed default, so the split below always has
        // input.
        if (TextUtils.isEmpty(tidWithChannel)) {
            tidWithChannel = "oppo_1002";
        }

        AppContext.Companion.setAppContext(this);

        // The text before the last underscore becomes the channel and the text after it the tid.
        String channel = ChannelUtils.beforeLastUnderscore(tidWithChannel);
        String tid = ChannelUtils.afterLastUnderscore(tidWithChannel);
        printPackageInfo(channel, tid);

        sdkConfig = buildSdkConfig(channel);
        AppManager.getInstance().init(this, sdkConfig);

        // Debug builds request the remote active config, re-run AppInitializer and start the ad
        // SDK immediately instead of waiting for first-launch module setup.
        if (ActivityStateUtil.isDebug(this)) {
            AppInitializer.requestActiveConfig();
            AppInitializer.init(this);
            AdSdkInitializer.initSdk(this);
        }

        if (isFirstLaunch) {
            initModules(this, tid);
        }

        HiddenApiBypass.bypassHiddenApiWarning();
    }

    /**
     * Public so it can be called again later with any Application; only the first call in a
     * process does any work.
     */
    public static void initModules(Application app, String tid) {
        if (initDone) return;

        initDone = true;
        AdSdkInitializer.initSdkDelayed(app);
        // Reads the config from CommonInitializer at call time, so it runs after the AppManager
        // setup earlier in onCreate.
        initScenes(app, CommonInitializer.getInstance().getConfig(), tid);
        initThirdParty(app);
    }

    private void printPackageInfo(String channel, String tid) {
        PackageManager pm = getPackageManager();
        PackageInfo info;
        // Defaults kept when the package lookup fails: version code 100 and an empty name.
        int versionCode = 100;
        String versionName = "";
        try {
            info = pm.getPackageInfo(getPackageName(), 0);
            versionCode = info.versionCode;
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (ActivityStateUtil.isDebug(this)) {
            LogUtils2.i(MainApplication.class.getSimpleName(), "printPackInfo versionName---> " + versionName + ",versionCode--->" + versionCode + ",channel--->" + channel + ",tid--->" + tid + ",isDebug--->false");
        }
    }

    private static void initScenes(Application application, UpdateConfig updateConfig, String tid) {
        AppInitializer.init(application, updateConfig, tid);
    }

    private static void initThirdParty(Application application) {
        FileDownloader.setup(application);
    }

    /**
     * Only the title varies, taking the channel; every other builder value is a fixed literal.
     */
    private static UpdateConfig buildSdkConfig(String channel) {
        return new UpdateConfig.Builder()
                .setMd5("1005")
                .setApkUrl("YOUR_APP_ID_1")
                .setForceUpdate(false)
                .setTitle(channel)
                .setContent("YOUR_APP_KEY")
                .setFileName("YOUR_WECHAT_APP_ID")
                .setCancelText("")
                .setCancelable(false)
                .setFileSize("")
                .setSignature("")
                .setDownloadUrl("YOUR_APP_ID_2")
                .setSubtitle("YOUR_APP_ID_3")
                .setSizeText("YOUR_AD_SLOT_ID_1")
                .setTipText("YOUR_APP_ID_4")
                .setPatchUrl("YOUR_AD_SLOT_ID_2")
                .build();
    }
}
