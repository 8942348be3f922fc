/*
 * Fetches remote configuration through HttpManager and stores each result in UserDataManager
 * before passing it to the caller's callback, which may be null. The voice config is fetched on
 * every call. The VIP config is served from UserDataManager unless it is missing or a fetch is
 * forced. The server time response sets AppManager's time override.
 */
package com.ralnoren.easy.songs.manager;

import com.syretec.common.app.AppManager;
import com.syretec.common.init.CommonInitializer;
import com.syretec.common.net.HttpManager;
import com.syretec.common.net.http.error.ErrorInfo;
import com.syretec.common.net.callback.ResponseCallback;
import com.syretec.common.utils.LogUtils2;
import com.ralnoren.easy.songs.model.ActiveRemoteConfig;
import com.ralnoren.easy.songs.model.ServerTimeData;
import com.ralnoren.easy.songs.model.ServerTimeResponse;
import com.ralnoren.easy.songs.model.VipCommonInfo;
import core.andrutil.libnad.util.AppUtils;

public class ConfigLoader {

    public static void loadVoiceActiveConfig(final ResponseCallback<ActiveRemoteConfig> callback) {
        ResponseCallback<ActiveRemoteConfig> activeSingleConfigResponseCallback = new ResponseCallback<ActiveRemoteConfig>() {
            @Override
            public void onSuccess(ActiveRemoteConfig activeRemoteConfig) {
                // Stored before the caller is notified, so code inside the caller's onSuccess that
                // reads UserDataManager sees the new config.
                UserDataManager.getInstance().setActiveConfig(activeRemoteConfig);

                if (callback != null) {
                    callback.onSuccess(activeRemoteConfig);
                }
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                if (callback != null) {
                    callback.onError(errorInfo);
                }
            }

            @Override
            public void onComplete() {
                // After the base handling, the wrapper's extra is copied onto the caller's
                // callback before its onComplete, so the caller sees what the HTTP layer attached
                // to the request.
                super.onComplete();

                if (callback != null) {

                    callback.setExtra(getExtra());

                    callback.onComplete();
                }
            }
        };

        // The path combines the configured md5 with the app's version code, so each build reads
        // its own file; version code 42 would request voice_active_config_42.json.
        String url = String.format("https://config.example//json/active/%s/voice_active_config_%d.json", CommonInitializer.getInstance().getConfig().getMd5(), AppUtils.getVersionCode(CommonInitializer.getInstance().getContext()));
        HttpManager.getInstance().requestGetWithParamsFlag(url, null, activeSingleConfigResponseCallback, ActiveRemoteConfig.class, true);
    }

    public static void loadVipConfig(final ResponseCallback<VipCommonInfo> callback, boolean isForceRequest) {
        // Skip the request when the config is already loaded, unless forced.
        if (isForceRequest || UserDataManager.getInstance().getVipCommonInfo() == null) {

            ResponseCallback<VipCommonInfo> vipConfigCommonResponseCallback = new ResponseCallback<VipCommonInfo>() {

                @Override
                public void onSuccess(VipCommonInfo vipCommonInfo) {
                    // Caching here is what makes later unforced calls skip the network.
                    UserDataManager.getInstance().setVipCommonInfo(vipCommonInfo);

                    if (callback != null) {
                        callback.onSuccess(vipCommonInfo);
                    }
                }

                @Override
                public void onError(ErrorInfo errorInfo) {
                    if (callback != null) {
                        callback.onError(errorInfo);
                    }
                }

                @Override
                public void onComplete() {
                    super.onComplete();

                    if (callback != null) {
                        // Extra is copied before onComplete, as in the voice loader.
                        callback.setExtra(getExtra());
                        callback.onComplete();
                    }
                }
            };

            HttpManager.getInstance().requestGetWithParamsFlag("https://config.example//json/vip/active_vip_page_config.json", null, vipConfigCommonResponseCallback, VipCommonInfo.class, true);

        } else {
            LogUtils2.log("");
            // The loaded config is handed over as if it had just arrived.
            if (callback != null) {
                // Unlike the network path, these calls run synchronously before loadVipConfig
                // returns, and no extra is set on the callback.
                callback.onSuccess(UserDataManager.getInstance().getVipCommonInfo());
                callback.onComplete();
            }
        }
    }

    /**
     * The time override is applied only when both the response and its data are non-null, yet the
     * caller's onSuccess still runs with a null response. An error leaves the override unchanged.
     */
    public static void loadServerTime(final ResponseCallback<ServerTimeResponse> callback) {
        HttpManager.getInstance().requestGetWithParams("https://api.m.taobao.com/rest/api3.do?api=mtop.common.getTimestamp", null, new ResponseCallback<ServerTimeResponse>() {
            @Override
            public void onSuccess(ServerTimeResponse serverTimeResponse) {
                if (serverTimeResponse != null) {
                    ServerTimeData serverTimeData = serverTimeResponse.getData();
                    if (serverTimeData != null) {
                        AppManager.getInstance().setTimeOverride(serverTimeData.getTime());
                    }
                }

                if (callback != null) {
                    callback.onSuccess(serverTimeResponse);
                }
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                if (callback != null) {
                    callback.onError(errorInfo);
                }
            }
        }, ServerTimeResponse.class);
    }
}
