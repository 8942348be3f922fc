/*
 * Lazily creates one shared instance that initializes the ad SDK with an app id, either read from
 * a config or passed in directly. Both init paths log and report the init, then return early if
 * the SDK already reports itself initialized. Otherwise they initialize it with a context and the
 * id, set the channel number from getChannelId(), and set the local initialized flag. That flag is
 * set whenever init runs to its end without an exception, whatever the SDK then reports. It stays
 * false on the early return taken when the SDK was already initialized.
 */
package core.andrutil.libnad;

import android.content.Context;
import android.paz.log.Logger;
import android.text.TextUtils;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.setting.GlobalSetting;

import core.andrutil.libnad.AdConfigHolder.AdConfig;
import core.andrutil.libnad.AdConfigHolder.SdkInitializer;
import mobi.android.nad.AdType;
import mobi.android.nad.DeviceInfo;
import mobi.android.nad.DeviceInfoProvider;

/**
 * 腾讯广告 SDK 初始化
 */
public class TencentRewardEngine extends AbstractAdParams {

    private String appKey;
    private boolean initialized = false;

    /**
     * Double-checked locking on the class over the volatile instance field, so concurrent first
     * calls still create a single instance.
     */
    public static TencentRewardEngine getInstance() {
        if (instance == null) {
            synchronized (TencentRewardEngine.class) {
                if (instance == null) {
                    instance = new TencentRewardEngine();
                }
            }
        }
        return instance;
    }

    @Override
    protected boolean accepts(AdConfig adConfig) {
        // A null config falls back to the shared config from SdkInitializer; the check fails only
        // if that is also null.
        if (adConfig == null) {
            adConfig = SdkInitializer.getInstance();
        }
        if (adConfig == null) {
            Logger.e("init tencent Reward failed, reason: no adConfig");
            return false;
        }
        // Stores the id in appKey as a side effect, and initWithConfig then passes it to the SDK;
        // only null is rejected, so an empty string passes.
        appKey = adConfig.getString("Tencent_appid");
        if (appKey == null) {
            Logger.e("init tencent Reward failed, reason: no key");
            AdStatistics.reportError(AdType.TENCENT_SPLASH.toString(), "no_app_key");
            return false;
        }

        return true;
    }

    public void initWithConfig(AdConfig adConfig) {
        Logger.d("init TENCENT Reward start");

        if (!accepts(adConfig)) {
            Logger.e("init TENCENT Reward failed, reason: get appKey failed");
            return;
        }
        AdStatistics.reportInit("TENCENT");
        try {
            // When the SDK is already initialized, this returns before initialized is set.
            if(GDTADManager.getInstance().isInitialized()) {
                Logger.i("init TENCENT alrady sdk success , appKey = " + appKey);
                return;
            }
            // Uses the application context of the provider's context rather than a context
            // supplied by the caller.
            Context context = AppContextProvider.getContext().getApplicationContext();
            GDTADManager.getInstance().initWith(context, appKey);
            //用于标示广告主应用唯一指定平台来源
            GlobalSetting.setChannel(getChannelId());
            if (GDTADManager.getInstance().isInitialized()) {
                Logger.i("init TENCENT sdk success , appKey = " + appKey);
            } else {
                Logger.i("init TENCENT sdk fail , appKey = " + appKey);
            }
            // Set even when the check above logged a failure, as long as nothing threw.
            initialized = true;
        } catch (Exception e) {
            Logger.e(" init TENCENT sdk failed, exception: " + e.getMessage());

            e.printStackTrace();
        }
    }

    // Maps the app's distribution channel to the channel number passed to the SDK; 999 when unknown.
    private int getChannelId() {
        DeviceInfo deviceInfo = DeviceInfoProvider.getDeviceInfo();
        if (deviceInfo == null)
            return 999;
        String channel = deviceInfo.channel;
        if (TextUtils.isEmpty(channel))
            return 999;
        // Matching is exact and case-sensitive: "xiaomi" gives 10, while "Xiaomi" or any unlisted
        // channel falls through to 999.
        switch (channel) {
            case "baidu":
                return 1;
            case "xiaomi":
                return 10;
            case "yingyongbao":
                return 9;
            case "huawei":
                return 8;
            case "vivo":
                return 7;
            case "meizu":
                return 13;
            case "oppo":
                return 6;
            default:
                break;
        }

        return 999;
    }

    /**
     * Works like initWithConfig but takes the context and key from the caller. A null or empty key
     * is rejected here, without going through accepts(), so appKey is left unchanged.
     */
    public void initWithKey(Context context, String key) {
        Logger.d("init TENCENT Reward start");

        if (TextUtils.isEmpty(key)) {
            Logger.e("init TENCENT Reward failed, reason: get appKey failed");
            return;
        }
        AdStatistics.reportInit("TENCENT");
        try {
            if(GDTADManager.getInstance().isInitialized()) {
                Logger.i("init TENCENT alrady sdk success , appKey = " + key);
                return;
            }
            GDTADManager.getInstance().initWith(context, key);
            //用于标示广告主应用唯一指定平台来源
            GlobalSetting.setChannel(getChannelId());
            if (GDTADManager.getInstance().isInitialized()) {
                Logger.i("init TENCENT sdk success , appKey = " + key);
            } else {
                Logger.i("init TENCENT sdk fail , appKey = " + key);
            }
            initialized = true;
        } catch (Exception e) {
            Logger.e(" init TENCENT sdk failed, exception: " + e.getMessage());

            e.printStackTrace();
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Volatile so that the unsynchronized first read in getInstance sees a fully built object.
     */
    private static volatile TencentRewardEngine instance;
}
