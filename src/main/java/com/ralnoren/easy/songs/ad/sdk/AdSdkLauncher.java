/*
 * Sets up the main ad SDK and the optional extra ad engines in one call. AdSdk is initialised
 * first, with an AdConfig whose event reporter forwards each SDK event to StatisticsUtils.
 * ToutiaoSdkManager, AdSdkManager and TencentRewardEngine are then initialised, each only when its
 * id is non-empty.
 */
package com.ralnoren.easy.songs.ad.sdk;

import android.app.Application;
import android.text.TextUtils;

import com.syretec.common.utils.LogUtils;
import com.syretec.common.utils.StatisticsUtils;

import core.andrutil.libnad.AdSdkManager;
import core.andrutil.libnad.TencentRewardEngine;
import core.andrutil.libnad.ToutiaoSdkManager;

import mobi.android.nad.AdConfig;
import mobi.android.nad.AdSdk;
import mobi.android.nad.EventReporter;

import java.util.HashMap;

/**
 * 描述：广告sdk的初始化相关
 */
public class AdSdkLauncher {

    public static void initAdSdk(Application application, String channel, String voiceId,String toutiaoId,String rewardId,String ksId) {
        LogUtils.print("---------------->>> 初始化 广告 开始");
        AdConfig.Builder builder = new AdConfig
                .Builder()
                .setEventReporter(new EventReporter() {
                    @Override
                    public void onEvent(String eventName, String action,
                                           String label, String category,
                                           String subCategory, String otherInfo) {
                        // A null or empty label or category is left out of the map. Category is
                        // stored under the key "value", and subCategory and otherInfo are dropped.
                        // For example, eventName "ad", action "show", label "x" and an empty
                        // category give the event "ad_show" with label "x" and the map {label=x}.
                        HashMap<String, String> hashMap = new HashMap<>();
                        if (!TextUtils.isEmpty(label)) {
                            hashMap.put("label", label);
                        }
                        if (!TextUtils.isEmpty(category)) {
                            hashMap.put("value", category);
                        }
                        StatisticsUtils.reportEvent(eventName + "_" + action, label, hashMap);
                    }
                })
                .setConfigUrl("https://assets.example//json/new_ad/voice_ad_config.json")
                .setAppId(voiceId)
                .setConfigKey("st_d_config")
                .setAppVersion("123")
                .setUserId("")
                .setExtra("")
                .setChannel(channel);
        AdSdk.init(application.getApplicationContext(), builder.build());

        // Each engine id is optional: an empty or null id skips only that engine. By contrast,
        // voiceId is passed to setAppId whatever its value.
        if (!TextUtils.isEmpty(toutiaoId)){
            ToutiaoSdkManager.getInstance().init(toutiaoId);
        }
        if (!TextUtils.isEmpty(ksId)){
            AdSdkManager.getInstance().init(ksId);
        }
        if (!TextUtils.isEmpty(rewardId)){
            TencentRewardEngine.getInstance().initWithKey(application, rewardId);
        }
        LogUtils.print("---------------->>> 初始化 广告 成功");
    }
}
