/*
 * Runs the splash screen: it decides whether to show an ad, picks one of two ad loaders, and
 * decides when to leave for the main screen. requestAd arms two timers (30 s overall, 8 s with no
 * ad loaded), sends the first-ever request to requestFirstSplashAd and later ones through
 * requestSplashAd and showSplashAd, which alternate loaders by a persisted counter. The ad
 * callbacks, both timers, the config switch and onResume all end in jumpToMain. Its jumped flag
 * lets only the first call act, and destroy sets the same flag after cancelling both timers.
 */
package com.ralnoren.easy.songs.ui.callshow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.ad.sdk.AdManager;
import com.ad.sdk.display.AdDisplay;
import com.ad.sdk.listener.AdListener;
import com.syretec.common.app.AppManager;
import com.syretec.common.net.callback.ResponseCallback;
import com.syretec.common.net.http.error.ErrorInfo;
import com.syretec.common.utils.ApkInstaller;
import com.syretec.common.utils.LogUtils;
import com.syretec.common.utils.SpUtils;
import com.syretec.common.utils.StatisticsUtils;
import com.ralnoren.easy.songs.core.DialogManager;
import com.ralnoren.easy.songs.manager.ConfigLoader;
import com.ralnoren.easy.songs.model.ActiveRemoteConfig.CommonConfigHelper;
import com.ralnoren.easy.songs.model.ServerTimeResponse;
import com.ralnoren.easy.songs.ui.base.BasePresenter;
import com.ralnoren.easy.songs.ui.callback.AdCallbacks;
import com.ralnoren.easy.songs.ui.view.activity.MainActivity;
import com.ralnoren.easy.songs.ui.view.activity.SplashActivity;
import com.easy.songs.utils.AppStateUtils.VipState;
import com.easy.songs.utils.ConfigUtils.VoiceAppState;
import com.easy.songs.utils.SplashAdLoader;

import mobi.android.nad.SplashAd;
import mobi.android.nad.SplashAdData;
import mobi.android.nad.u3007o0u3007o0;

public class SplashPresenter extends BasePresenter<AdCallbacks.Listener> {
    /**
     * Together with requestStartTime, this is used only to log how long an ad took to load, in
     * seconds.
     */
    private long adLoadedTime;
    private long requestStartTime;
    /**
     * Static, so it outlives this presenter. requestAd stamps it at the end of each non-VIP
     * request, after requestSplashAd has already read it, so the warm-start interval is measured
     * against the previous request. Its initial 0 gives a huge interval.
     */
    public static long lastLaunchTime = 0;
    /**
     * noAdHandler is cleared once an ad loads or fails, while timeoutHandler is cleared only in
     * jumpToMain and destroy, so the 30 s fallback stays armed while an ad is on screen.
     */
    private final Handler noAdHandler = new Handler();
    private final Handler timeoutHandler = new Handler();
    // 热启动开屏展示次数，持久化保存
    private int hotShowCount = SpUtils.getInt("hot_show_count", 0);
    /**
     * Once set, jumpToMain returns immediately. It is set on the first exit and by destroy.
     */
    private boolean jumped = false;

    public SplashPresenter(AdCallbacks.Listener splashView) {
        super(splashView);
    }


    public void requestAd(RelativeLayout adContainer) {
        // Super VIP users leave at once, before any timer is armed and without stamping
        // lastLaunchTime.
        if (VipState.isSuperVip()) {
            jumpToMain("super vip");
            return;
        }

        requestStartTime = System.currentTimeMillis();
        LogUtils.log("SplashPresenterImpl----->>>> 闪屏开始加载 start : " + requestStartTime);
        // Once jumpToMain has run, this fallback does nothing because of the jumped flag.
        timeoutHandler.postDelayed(this::onSplashTooLong, 30000L); // 安全超时兜底跳转
        noAdHandler.postDelayed(this::onNoAdTimeout, 8000L);

        // The flag is set further down whatever the outcome, so only a request made before it was
        // ever set takes the first-launch path.
        boolean firstLoadSplash = !VoiceAppState.isPopupShown("load_splash_ad");

        LogUtils.log("SplashPresenterImpl----->>>> requestAd splash firstLoadSplash = " + firstLoadSplash);
        if (firstLoadSplash) {
            requestFirstSplashAd(adContainer);
        } else {
            LogUtils.log("SplashPresenterImpl----->>>> requestAd get config success");
            u3007o0u3007o0.O8〇oO8〇88().O8〇oO8〇88(null);
            requestSplashAd(adContainer);
        }
        VoiceAppState.setPopupShown("load_splash_ad");
        lastLaunchTime = System.currentTimeMillis();
    }

    private void onSplashTooLong() {
        jumpToMain("too long in splash");
    }

    private void onNoAdTimeout() {
        jumpToMain("no ad time out");
    }


    /**
     * The first-launch path reports statistics at each step and never touches hotShowCount, so the
     * alternation starts with the next request.
     */
    private void requestFirstSplashAd(RelativeLayout adContainer) {
        StatisticsUtils.report("首次启动开屏广告", "发起请求");
        LogUtils.log("SplashPresenterImpl----->>>> 首次启动开屏广告 发起请求");
        if (CommonConfigHelper.isVoiceAllFreeNow()) {
            // Only the no-ad timer is removed here, and jumpToMain cancels the 30 s one.
            noAdHandler.removeCallbacksAndMessages(null);
            jumpToMain("config_close");
            return;
        }
        SplashAdLoader.loadFirstLayerSplash(getActivity(), "20001", "20003", adContainer, new SplashAd.SplashAdListener() {
            @Override
            public void onError(String error) {
                StatisticsUtils.report("首次启动开屏广告", "请求错误", "error", error);
                LogUtils.log("SplashPresenterImpl----->>>> 首次启动开屏广告 onError = " + error);
                noAdHandler.removeCallbacksAndMessages(null);
                // 加载失败，直接跳转
                jumpToMain("onAdError");
            }

            @Override
            public void onAdLoaded(SplashAdData ad) {
                noAdHandler.removeCallbacksAndMessages(null);
                adLoadedTime = System.currentTimeMillis();
                // The switch is checked again on load, so a switch that turned on while the
                // request was in flight still skips the ad.
                if (CommonConfigHelper.isVoiceAllFreeNow()) {
                    jumpToMain("config_close");
                    return;
                }

                LogUtils.log("SplashPresenterImpl----->>>> 成功展示首次开屏广告onAdLoaded 耗时 : " + (adLoadedTime - requestStartTime) * 1.0 / 1000 + "秒");
                // A detached view or a null ad counts as an error and leaves at once.
                if (!isViewAttached() || ad == null) {
                    StatisticsUtils.report("首次启动开屏广告", "请求错误", "error", "容器不存在");
                    jumpToMain("onAdError");
                } else {
                    StatisticsUtils.report("首次启动开屏广告", "展示成功");
                    // The view renders the ad. Leaving then comes from onAdTimerOver, onAdSkip or
                    // the 30 s fallback.
                    view.onAdLoaded(ad);
                }
            }


            @Override
            public void onAdClicked() {
                LogUtils.log("SplashPresenterImpl----->>>> 首次启动开屏广告 onAdClicked");
            }

            @Override
            public void onAdTimerOver() {
                // 开屏广告倒计时结束（观看完毕），跳转主页
                LogUtils.log("SplashPresenterImpl----->>>> 首次启动开屏广告 onAdTimerOver");
                jumpToMain("onAdTimerOver");
            }

            @Override
            public void onAdSkip() {
                LogUtils.log("SplashPresenterImpl----->>>> 首次启动开屏广告 onAdskip");
                jumpToMain("onAdskip");
            }
        });
    }


    public void onLaunchFinished() {

    }

    /**
     * 请求服务器时间
     */
    public void requestCurrentDay() {
        ConfigLoader.loadServerTime(new ResponseCallback<ServerTimeResponse>() {
            @Override
            public void onSuccess(ServerTimeResponse data) {
                LogUtils.log("SplashPresenterImpl----->>>> requestCurrentDay VOICE_GET_SERVER_TIME onSuccess : " + data);
                // A null response or a missing data body resets the stored server time rather than
                // keeping the old value. onError leaves the stored value untouched.
                if (data == null || data.getData() == null) {
                    VoiceAppState.resetServerTime();
                } else {
                    VoiceAppState.saveServerTime(data.getData().getTime());
                }
            }

            @Override
            public void onError(ErrorInfo error) {

            }
        });
    }



    /**
     * 闪屏页展示逻辑开始
     */
    private void requestSplashAd(RelativeLayout adContainer) {
        // 配置关闭时直接跳过
        if (CommonConfigHelper.isVoiceAllFreeNow()) {
            jumpToMain("config_close");
            return;
        }
        // Math.abs keeps the interval non-negative if the clock moved backwards. For example, a
        // previous stamp at 5000 ms and now 5600 ms give 600, which is under 1000, so a warm start
        // leaves without an ad. A cold start ignores the interval.
        boolean isFirstLauncher = isColdStart();
        long intervalTime = Math.abs(System.currentTimeMillis() - lastLaunchTime);

        LogUtils.log("requestSplashAd 是否是冷启动 = " + isFirstLauncher + ",启动间隔时间 = " + intervalTime + ",配置间隔时间 = 10000");
        // 冷启动直接走流程
        if (isFirstLauncher) {
            showSplashAd(adContainer);
            return;
        }
        // 热启动间隔检查
        if (intervalTime < 1000L) {
            jumpToMain("is in keep time");
            return;
        }

        showSplashAd(adContainer);
    }

    private boolean isColdStart() {
        Activity topActivity = ApkInstaller.getInstance().getTopActivity();
        // A start is cold when the activity stack holds exactly one activity and the top one is
        // the splash activity, compared by canonical class name, or when the stack is empty.
        return (ApkInstaller.getInstance().getActivityStack().size() == 1 && topActivity != null && TextUtils.equals(SplashActivity.class.getCanonicalName(), topActivity.getClass().getCanonicalName()))
                // 活动栈为空时也视为冷启动
                || ApkInstaller.getInstance().getActivityStack().size() == 0;
    }


    // 展示广告的核心逻辑
    private void showSplashAd(RelativeLayout adContainer) {
        // This returns without cancelling anything, so the armed timers still lead to jumpToMain.
        if (getActivity() == null || getActivity().isFinishing() || adContainer == null) return;

        LogUtils.log("SplashPresenterImpl----->>>> 开屏热启动展示次数 : hotShowCount = " + hotShowCount + "次");

        // 偶数次走 SDK 开屏广告，奇数次走另一种开屏加载
        boolean isShowSplash = (hotShowCount % 2 == 0);

        if (isShowSplash) {
            // 展示开屏广告（SDK加载）
            AdManager.load(getActivity(), "10003", new AdListener() {
                @Override
                public void onLoaded(AdDisplay display) {
                    // 加载成功后累加次数
                    SpUtils.putInt("hot_show_count", ++hotShowCount);
                    // 最后一道闸门
                    if (CommonConfigHelper.isVoiceAllFreeNow()) {
                        // 清理定时器
                        noAdHandler.removeCallbacksAndMessages(null);
                        jumpToMain("config_close");
                        return;
                    }
                    // Any dialog from DialogManager is dismissed before the display is shown so it
                    // cannot cover the ad.
                    DialogManager.getInstance().dismiss();
                    display.show();
                    noAdHandler.removeCallbacksAndMessages(null); // 广告加载成功，取消超时兜底跳转
                    LogUtils.log("SplashPresenterImpl----->>>> requestSplashAd onAdLoaded");
                    adLoadedTime = System.currentTimeMillis();
                    LogUtils.log("SplashPresenterImpl----->>>> 成功展示开屏广告 耗时 : " + (adLoadedTime - requestStartTime) * 1.0 / 1000 + "秒");
                    // 这里 display 已经展示了，不需要再处理 containerView
                    if (isViewAttached()) {
                        // The view gets onAdClosed right after show(), and leaving happens through
                        // onFinish.
                        view.onAdClosed();
                    }
                }

                @Override
                public void onShow() {
                }

                @Override
                public void onError(String error) {
                    LogUtils.log("SplashPresenterImpl----->>>> requestSplashAd error : " + error);
                    noAdHandler.removeCallbacksAndMessages(null); // 广告加载失败，取消超时兜底跳转
                    // 加载失败，直接跳转
                    jumpToMain("onAdError");
                }

                @Override
                public void onFinish(boolean isFinished) {
                    // onFinish leaves whatever the value of isFinished.
                    jumpToMain("onAdTimerOver");
                }

                @Override
                public void onClick() {
                    StatisticsUtils.report("Opening_page", "Opening_page_click");
                }
            });
        } else {
            SplashAdLoader.loadFirstLayerSplash(getActivity(), "20002", "20003", adContainer, new SplashAd.SplashAdListener() {
                // This flag is per listener, so repeated onAdLoaded calls from one request raise
                // the count only once.
                private boolean counted = false;  // 防止重复计数

                @Override
                public void onAdTimerOver() {
                    jumpToMain("onAdTimerOver");
                }

                @Override
                public void onAdSkip() {
                    jumpToMain("onAdskip");
                }

                @Override
                public void onError(String msg) {
                    LogUtils.log("SplashPresenterImpl----->>>> requestSplashAd error : " + msg);
                    noAdHandler.removeCallbacksAndMessages(null); // 广告加载失败，取消超时兜底跳转
                    // 加载失败，直接跳转
                    jumpToMain("onAdError");
                }

                @Override
                public void onAdLoaded(SplashAdData ad) {
                    // 加载成功才计数
                    if (!counted) {
                        SpUtils.putInt("hot_show_count", ++hotShowCount);
                        counted = true;
                    }

                    if (CommonConfigHelper.isVoiceAllFreeNow()) {
                        jumpToMain("config_close");
                        return;
                    }

                    DialogManager.getInstance().dismiss();
                    noAdHandler.removeCallbacksAndMessages(null); // 广告加载成功，取消超时兜底跳转
                    LogUtils.log("SplashPresenterImpl----->>>> requestSplashAd onAdLoaded");
                    adLoadedTime = System.currentTimeMillis();
                    LogUtils.log("SplashPresenterImpl----->>>> 成功展示开屏广告 耗时 : " + (adLoadedTime - requestStartTime) * 1.0 / 1000 + "秒");

                    if (isViewAttached()) {
                        // The view renders the ad in its container, and leaving follows from
                        // onAdTimerOver, onAdSkip or the 30 s fallback.
                        view.onAdLoaded(ad);
                    }
                }

                @Override
                public void onAdClicked() {
                    StatisticsUtils.report("Opening_page", "Opening_page_click");
                }
            });
        }
    }

    public void onResume() {
        // This leaves at once on every call, and after the first exit the jumped flag makes it do
        // nothing.
        jumpToMain("resume");
    }

    @Override
    public void destroy() {
        super.destroy();
        timeoutHandler.removeCallbacksAndMessages(null);
        noAdHandler.removeCallbacksAndMessages(null);
        // An ad callback that arrives after the screen is gone no longer leaves for the main screen.
        jumped = true;
    }

    private void jumpToMain(String from) {
        if (jumped) return;
        // The flag is set before any other work, so a late or repeated caller does nothing even if
        // this call ends in the catch branch.
        jumped = true;
        Activity context = getActivity();
        if (context != null) {
            Intent in = context.getIntent();
            if (in != null) {
                // With needJump false in the intent, the splash only finishes and returns,
                // skipping the dialog dismissal and the final cancel of the 30 s timer.
                if (!in.getBooleanExtra("needJump", true)) {
                    if (!context.isFinishing()) {
                        context.finish();
                    }
                    return;
                }
            }
        }
        DialogManager.getInstance().dismiss();
        LogUtils.log("SplashPresenterImpl----->>>> jumpToMain from : " + from + ",size = " + ApkInstaller.getInstance().getActivityStack().size());

        // Any exception in this block, including one from a null activity, falls back to starting
        // the main screen from the application context.
        try {
            Context appContext = AppManager.getInstance().getContext();

            Intent intent = context.getIntent();
            // The main screen is started only when the intent has no "from" extra. With a
            // non-empty one, the splash simply finishes.
            if (intent != null && TextUtils.isEmpty(intent.getStringExtra("from"))) {
                MainActivity.start(appContext, 1);
            }
            if (!context.isFinishing()) {
                context.finish();
            }
        } catch (Exception e) {
            MainActivity.start(AppManager.getInstance().getContext(), 1);
        }
        timeoutHandler.removeCallbacksAndMessages(null); // 确保取消所有回调
    }

}
