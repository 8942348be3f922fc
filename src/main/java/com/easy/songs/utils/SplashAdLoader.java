/*
 * Shows a cold-start splash ad in two layers. loadFirstLayerSplash requests an ad for place1Id,
 * and if that request errors, or ends by skip or timer without a click, it loads a second ad for
 * place2Id into the same container. Both layers report to the single caller-supplied listener, so
 * the caller sees the first layer's outcome or the second's. Each layer's anonymous listener keeps
 * its own flags, so the fallback starts at most once and the second layer reports its end at most
 * once. Every step also logs and sends statistics events.
 */
package com.easy.songs.utils;

import android.app.Activity;
import android.view.ViewGroup;

import com.syretec.common.utils.LogUtils2;
import com.syretec.common.utils.StatisticsUtils;
import com.ralnoren.easy.songs.core.DialogManager;

import mobi.android.nad.SplashAd;
import mobi.android.nad.SplashAd.SplashAdListener;
import mobi.android.nad.SplashAdData;

public class SplashAdLoader {
    /**
     * Package-level wrapper that sends the message to the debug-level log.
     */
    static void logInfo(String msg){
        logSplashRequest(msg);
    }
    /**
     * The container and activity are checked only when an ad arrives, not here, so a destroyed
     * activity is reported later through splashAdCallback.onError.
     */
    public static void loadFirstLayerSplash(Activity activity, String place1Id, String place2Id, ViewGroup container, SplashAdListener splashAdCallback){
        StatisticsUtils.onEvent("冷启动双开屏广告","第一层发起请求");
        SplashAd splashAd =new SplashAd(activity, place1Id);
        splashAd.setListener(new SplashAdListener() {
            // Set once the second layer is requested, so repeated error, skip or timer callbacks
            // do not start it again.
            private boolean isBackupSplashRequest=false;
            // Records a click, so a later skip or timer end goes to the caller instead of starting
            // the fallback.
            private boolean isClicked =false;
            // Makes sure the shown statistics event is sent only once, even if onAdLoaded fires
            // more than once.
            private boolean isSplashShow =false;
            @Override
            public void onAdLoaded(SplashAdData adData) {
                // The dismiss runs before the container check, so any dialog is closed on both the
                // success path and the destroyed-activity path.
                DialogManager.getInstance().dismiss();
                if (container==null || isActivityDestroyed(activity)){
                    StatisticsUtils.onEvent("冷启动双开屏广告","第一层flow错误","error","容器不存在");
                    StatisticsUtils.onEvent("冷启动双开屏广告","请求错误","error","容器不存在");
                    logSplashError( "activity已经销毁，容器不存在");
                    splashAdCallback.onError("activity已经销毁，容器不存在");
                    return;
                }
                logInfo("请求第一层广告成功，开始展示");
                if (!isSplashShow){
                    StatisticsUtils.onEvent("冷启动双开屏广告","第一层展示成功");
                    isSplashShow = true;
                }
                // The caller is told about the ad before it is shown, and the container is then
                // cleared so the ad replaces any earlier view.
                splashAdCallback.onAdLoaded(adData);

                container.removeAllViews();
                adData.show(container);
            }

            @Override
            public void onError(String message) {
                logInfo("请求第一层广告失败 ： "+message);
                // 一层失败，掉二层
                if (!isBackupSplashRequest){
                    // Errors from the fallback itself reach the caller through the second layer's
                    // listener, not from here.
                    StatisticsUtils.onEvent("冷启动双开屏广告","第一层flow错误","error",message);
                    SplashAdLoader.loadSecondLayerSplash( activity,  place2Id,  container,  splashAdCallback);
                    isBackupSplashRequest = true;
                }
            }

            @Override
            public void onAdClicked() {
                isClicked = true;
                StatisticsUtils.onEvent("冷启动双开屏广告","第一层被点击");
                logInfo("请求第一层开屏 onAdClicked");
            }

            @Override
            public void onAdSkip() {
                //点击跳过
                logInfo("请求第一层开屏 onAdskip");
                // After a click, the skip goes straight to the caller. Without a click, a skipped
                // first ad leads to a second-layer request.
                if (!isBackupSplashRequest){
                    if (isClicked){
                        splashAdCallback.onAdSkip();
                    }else {
                        //加载二层
                        SplashAdLoader.loadSecondLayerSplash( activity,  place2Id,  container,  splashAdCallback);
                        isBackupSplashRequest = true;
                    }

                }
            }

            @Override
            public void onAdTimerOver() {
                logInfo("请求第一层开屏 onAdTimerOver");
                // 一层超时，掉二层
                if (!isBackupSplashRequest){
                    // Same rule as for skip: a clicked ad ends the flow, and an unclicked one
                    // falls back to place2Id.
                    if (isClicked){
                        splashAdCallback.onAdTimerOver();
                    }else {
                        SplashAdLoader.loadSecondLayerSplash( activity,  place2Id,  container,  splashAdCallback);
                        isBackupSplashRequest = true;
                    }
                }
            }
        });
        // Starts the request; results arrive only through the listener set above.
        splashAd.load();
    }

    /**
     * This is the final layer with no further fallback, so errors, skips and timer ends all go to
     * the caller.
     */
    private static void loadSecondLayerSplash(Activity activity, String place2Id, ViewGroup adContainer, SplashAdListener splashAdCallback) {
        StatisticsUtils.onEvent("冷启动双开屏广告","第二层发起请求");
        SplashAd splashAd =new SplashAd(activity, place2Id);
        splashAd.setListener(new SplashAdListener() {
            // Keeps the caller from receiving more than one terminal callback (error, skip or
            // timer end) from this layer.
            private boolean isFlowEnded =false;
            private boolean isSplashShow =false;
            @Override
            public void onAdLoaded(SplashAdData adData) {
                DialogManager.getInstance().dismiss();
                if (adContainer==null || isActivityDestroyed(activity)){
                    logSplashError( "activity已经销毁，容器不存在");
                    StatisticsUtils.onEvent("冷启动双开屏广告","第二层flow错误","error","容器不存在");
                    StatisticsUtils.onEvent("冷启动双开屏广告","请求错误","error","容器不存在");
                    splashAdCallback.onError("activity已经销毁，容器不存在");
                    return;
                }
                logInfo("请求第二层广告成功，开始展示");
                if (!isSplashShow){
                    StatisticsUtils.onEvent("冷启动双开屏广告","第二层展示成功");
                    isSplashShow = true;
                }
                // Unlike the first layer, this one clears the container before notifying the
                // caller.
                adContainer.removeAllViews();
                splashAdCallback.onAdLoaded(adData);
                adData.show(adContainer);
            }

            @Override
            public void onError(String message) {
                logSplashError( "请求第二层广告失败 ： "+message);
                if (!isFlowEnded){
                    StatisticsUtils.onEvent("冷启动双开屏广告","第二层flow错误","error",message);
                    StatisticsUtils.onEvent("冷启动双开屏广告","请求错误","error",message);
                    splashAdCallback.onError(message);
                    isFlowEnded = true;
                }
            }

            @Override
            public void onAdClicked() {
                // Clicks are only logged here and do not change how skip or timer end are handled
                // in this layer.
                StatisticsUtils.onEvent("冷启动双开屏广告","第二层被点击");
                logInfo("请求第二层开屏 onAdClicked");
            }

            @Override
            public void onAdSkip() {
                //点击跳过
                logInfo("请求第二层开屏 onAdskip");
                if (!isFlowEnded){
                    splashAdCallback.onAdSkip();
                    isFlowEnded = true;
                }
            }

            @Override
            public void onAdTimerOver() {
                logInfo("请求第二层开屏 onAdTimerOver");
                if (!isFlowEnded){
                    splashAdCallback.onAdTimerOver();
                    isFlowEnded = true;
                }
            }
        });
        splashAd.load();
    }

    /**
     * A null activity also counts as destroyed, so callers need no separate null check.
     */
    public static  boolean isActivityDestroyed(Activity context) {
        return context == null || context.isFinishing() || context.isDestroyed();
    }

    private static void logSplashRequest(String msg){
        LogUtils2.d("请求自定义开屏广告 --------------------------> "+msg);
    }

    private static void logSplashError(String msg){
        LogUtils2.e("请求自定义开屏广告 --------------------------> "+msg);
    }

}
