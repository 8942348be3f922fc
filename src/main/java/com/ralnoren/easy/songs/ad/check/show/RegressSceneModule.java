/*
 * Drives the user regress scene by watching activity starts and stops across the app. It shows a
 * red packet dialog when its timing and flag checks return 200, sends the user to the splash
 * screen when the app returns to the foreground, and asks to show the regress page. Requests go
 * through dispatchMessage, where getCondition builds a chain of network, switch, daily count and
 * interval checks. onSceneMessage either shows the page at once on the configured screen or sets
 * awaitingRedirect so the next start of that screen shows it. Show times and counts live in
 * ConfigUtils.ShowRecord under the scene key and a background countdown key.
 */
package com.ralnoren.easy.songs.ad.check.show;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.syretec.common.app.AppManager;
import com.syretec.common.init.CommonInitializer;
import com.syretec.common.utils.JsonUtils;
import com.syretec.common.utils.LogUtils2;
import com.ralnoren.easy.songs.ad.check.base.SceneModule;
import com.ralnoren.easy.songs.ad.check.rule.ConditionChain;
import com.ralnoren.easy.songs.ad.check.rule.ConditionConfig;
import com.ralnoren.easy.songs.ad.check.rule.CountLimitCondition;
import com.ralnoren.easy.songs.ad.check.rule.IntervalCondition;
import com.ralnoren.easy.songs.ad.check.rule.NetworkCondition;
import com.ralnoren.easy.songs.ad.check.rule.SwitchCondition;
import com.ralnoren.easy.songs.manager.UserDataManager;
import com.ralnoren.easy.songs.model.ActiveRemoteConfig;
import com.ralnoren.easy.songs.ui.base.BaseActivity;
import com.ralnoren.easy.songs.ui.base.BaseActivity2;
import com.ralnoren.easy.songs.ui.view.activity.MainActivity;
import com.ralnoren.easy.songs.ui.view.activity.SplashActivity;
import com.ralnoren.easy.songs.ui.view.activity.UserRegressActivity;
import com.ralnoren.easy.songs.ui.view.widget.RedPackageSuccessDialog;
import com.easy.songs.utils.ActivityLifecycleAdapter;
import com.easy.songs.utils.ConfigUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RegressSceneModule extends SceneModule {
    /**
     * Set when the class is first loaded and compared with the current time to tell whether the
     * process started under 30 seconds ago.
     */
    public static final long launchTime = System.currentTimeMillis();
    /**
     * While false, the first started activity of a foreground session may be sent to the splash
     * screen.
     */
    public static boolean autoShowDone = false;

    /**
     * Set when a regress request arrived on another screen, so the page is shown the next time the
     * configured screen starts.
     */
    private boolean awaitingRedirect = false;
    private boolean allowAutoRedirect = true;
    /**
     * Set by getCondition when it picks the background countdown interval; from then on,
     * foreground and stop transitions also refresh the scene's last show time.
     */
    private boolean countdownFilterOn = false;

    public RegressSceneModule(Context ctx, String moduleName) {
        super(ctx, moduleName);
    }

    /**
     * Builds a new chain on each dispatch and has side effects: it may clear the scene's
     * first-enter mark, seed its last show time and turn on countdownFilterOn.
     */
    @Override
    public ConditionChain getCondition() {
        ConditionConfig config = new ConditionConfig.ConditionConfigBuilder()
                .setSceneName("active_scene_regress")
                .setTag("active_scene_regress")
                .build();

        ActiveRemoteConfig remoteConfig = UserDataManager.getInstance().getAccount();
        ConditionChain chain = ConditionChain.create(config)
                .addCondition(NetworkCondition.create(config))
                .addCondition(SwitchCondition.create(
                        ActiveRemoteConfig.UserRegressHelper.getUserRegress(remoteConfig),
                        ActiveRemoteConfig.UserRegressHelper.isUserRegressOpen(remoteConfig),
                        true, config));

        // Caps shows per day at the configured count, using today's tally that showUserRegressPage
        // increments.
        chain.addCondition(CountLimitCondition.create(
                ActiveRemoteConfig.UserRegressHelper.getUserRegressDayCount(remoteConfig),
                ConfigUtils.ShowRecord.getTodayShowCount("active_scene_regress"), config));

        boolean firstEnter = ConfigUtils.VoiceAppState.checkAndMark("active_scene_regress");
        long now = System.currentTimeMillis();
        LogUtils2.d(getModuleName(), "userFirstEnter = " + firstEnter + ",MainPage1Show = " + MainActivity.mainPage1Shown + ",Math.abs(APP_TRIGGER_TIME - curr) = " + Math.abs(launchTime - now));

        // Uses the scene's own last show time when this is not the first entry, or when the main
        // page has not shown and the process is under 30 seconds old; for example, 20 seconds
        // after load with mainPage1Shown false takes this branch even on a first entry.
        if (!firstEnter || (!MainActivity.mainPage1Shown && Math.abs(launchTime - now) < 30 * 1000)) {
            ConfigUtils.VoiceAppState.clear("active_scene_regress");
            LogUtils2.d(getModuleName(), "使用进程计时filter");
            // A zero last show time is replaced with now, so the first interval is measured from
            // this call instead of passing at once.
            if (ConfigUtils.ShowRecord.getLastShowTime("active_scene_regress") == 0L) {
                ConfigUtils.ShowRecord.saveLastShowTime("active_scene_regress");
            }
            // The configured interval is in seconds; 300 becomes 300000 ms.
            chain.addCondition(IntervalCondition.create(
                    ActiveRemoteConfig.UserRegressHelper.getUserRegressShowInterval(remoteConfig) * 1000L,
                    config,
                    ConfigUtils.ShowRecord.getLastShowTime("active_scene_regress")));
        } else {
            // Otherwise the interval is measured from the last foreground or background transition
            // recorded under the countdown key.
            countdownFilterOn = true;
            LogUtils2.d(getModuleName(), "使用后台计时器filter");
            chain.addCondition(IntervalCondition.create(
                    ActiveRemoteConfig.UserRegressHelper.getUserRegressShowInterval(remoteConfig) * 1000L,
                    config,
                    ConfigUtils.ShowRecord.getLastShowTime("app_in_back_count_down")));
        }
        return chain;
    }

    @Override
    public void onInit() {
        LogUtils2.d(getModuleName(), "start init tiny RegressSceneModule config = " + ActiveRemoteConfig.UserRegressHelper.getUserRegress(UserDataManager.getInstance().getAccount()));

        // Registered on the context held by CommonInitializer, so it sees activities across the
        // app for the life of the process.
        CommonInitializer.getInstance().getContext().registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
            // Count of started but not stopped activities; 1 means the first screen of a
            // foreground session.
            private int startedCount = 0;
            private String lastStoppedName;

            @Override
            public void onActivityStarted(Activity activity) {
                startedCount++;

                // Computed on every start, even when the splash redirect below returns early, so
                // the dialog can still appear on that start.
                int code = getAutoShowCode(activity);
                LogUtils2.v("checkCanAutoShowRedPackage  autoShowRedPackage = " + code);
                if (code == 200) {
                    ConfigUtils.VoiceRedPacketState.setRedPacketDialogShown();
                    RedPackageSuccessDialog.display(activity);
                }

                // Starts after the first one in a session record the time under the countdown key.
                if (startedCount != 1) {
                    ConfigUtils.ShowRecord.saveLastShowTime("app_in_back_count_down");
                    if (countdownFilterOn) {
                        ConfigUtils.ShowRecord.saveLastShowTime("active_scene_regress");
                    }
                }

                if (autoShowDone) return;
                // On the first screen of a session, a non-splash BaseActivity or BaseActivity2 is
                // replaced by the splash screen unless CommonConfigHelper.isVoiceAllFreeNow is
                // true; the return skips the redirect and the regress request.
                if (startedCount == 1) {
                    String name = activity.getClass().getName();
                    if (!(activity instanceof SplashActivity) && !ActiveRemoteConfig.CommonConfigHelper.isVoiceAllFreeNow()) {
                        if (isNotIgnoredPage(lastStoppedName, name, activity)) {
                            SplashActivity.start(AppManager.getInstance().getContext());
                            return;
                        }
                    }
                }
                // Canonical names are compared from here on, while the check above used getName;
                // the two differ for nested classes.
                String curName = activity.getClass().getCanonicalName();
                if (tryRedirect(curName)) return;
                // Only starts that did not show the red packet dialog go on to request the regress
                // page.
                if (code != 200) {
                    onAutoShowBlocked(activity, curName, startedCount);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedCount--;
                lastStoppedName = activity.getClass().getCanonicalName();
                // When the last started activity stops, the app counts as backgrounded: the
                // countdown time is saved, any pending redirect is dropped and the count is
                // clamped to zero so an unmatched stop cannot leave it negative.
                if (startedCount <= 0) {
                    ConfigUtils.ShowRecord.saveLastShowTime("app_in_back_count_down");
                    awaitingRedirect = false;
                    allowAutoRedirect = false;
                    startedCount = 0;
                }
                if (countdownFilterOn) {
                    ConfigUtils.ShowRecord.saveLastShowTime("active_scene_regress");
                }
            }
        });
    }

    /**
     * Returns 200 when the red packet dialog may show automatically; every other value marks the
     * first check that blocked it, tested in this order.
     */
    private int getAutoShowCode(Activity activity) {
        String className = activity.getClass().getCanonicalName();
        if (className == null) return 301;
        // Substring tests run on the full canonical name, package included, and are case-sensitive
        // apart from the explicit lowercase test; a null name, as for anonymous or local classes,
        // returns 301.
        if (className.contains("Ad") || className.contains("TT") || className.contains("ad")) return 302;
        if (className.contains("Splash")) return 303;
        if (className.contains("Guide")) return 304;

        ActiveRemoteConfig remoteConfig = UserDataManager.getInstance().getAccount();

        if (!ActiveRemoteConfig.RedPackageHelper.isRedPackageOpen(remoteConfig)) return 305;

        if (ConfigUtils.VoiceRedPacketState.isRedPacketDialogShown()) return 306;
        if (ConfigUtils.VoiceRedPacketState.isAlwaysShowTips()) return 307;
        if (ConfigUtils.VoiceRedPacketState.isVoiceUsed()) return 310;

        // The countdown start is read, or created on first use; on that first use diff is near
        // zero, so with a positive countdown the result is 309.
        long countDownStartTime = ConfigUtils.VoiceRedPacketState.getOrInitCreateTime();
        long now = System.currentTimeMillis();
        long countDown = ActiveRemoteConfig.RedPackageHelper.getRedPackageCountDown(remoteConfig);
        // Absolute difference in whole seconds: a start 45 seconds ago with a 60 second countdown
        // gives 45 < 60 and returns 309.
        long diff = Math.abs(now - countDownStartTime) / 1000;

        LogUtils2.v("checkCanAutoShowRedPackage countDownStartTime = " + countDownStartTime + ",currentTimeMillis = " + now + ",countDownInterval = " + countDown + ",diff = " + diff);
        if (diff < countDown) return 309;

        long validTime = ActiveRemoteConfig.RedPackageHelper.getRedPackageValidTime(remoteConfig);
        // The validity window uses AppManager's time override rather than the system clock used
        // for the countdown, and compares milliseconds with validTime seconds times 1000; with
        // validTime 3600, a gap of 3,700,000 ms returns 308.
        long currentTime = AppManager.getInstance().getTimeOverride();
        long lastCountDownStartTime = ConfigUtils.VoiceRedPacketState.getOrInitCreateTime();
        long diffValidTime = currentTime - lastCountDownStartTime;

        LogUtils2.v("checkCanAutoShowRedPackage currentTime = " + currentTime + ",lastCountDownStartTime = " + lastCountDownStartTime + ",validTime = " + validTime + ",diff = " + diffValidTime / 1000);
        if (diffValidTime > validTime * 1000) return 308;

        return 200;
    }

    private boolean isNotIgnoredPage(String lastName, String curName, Activity activity) {
        LogUtils2.v("isNotInIgnoreActivityPage currentActivityName = " + curName);
        // Only the activity's base class decides the result; the names are logged but never
        // compared.
        return activity instanceof BaseActivity || activity instanceof BaseActivity2;
    }

    private void onAutoShowBlocked(Activity activity, String curName, int startedCount) {
        // Marks the scene before the posted dispatch reaches getCondition, which calls
        // checkAndMark again.
        ConfigUtils.VoiceAppState.checkAndMark("active_scene_regress");
        String msg = JsonUtils.buildMessage("currentActivityName", curName);
        // Only the first screen of a session requests the regress page.
        if (startedCount == 1) {
            postSceneMessage(msg, 0);
        }
    }

    private boolean tryRedirect(String curName) {
        ActiveRemoteConfig remoteConfig = UserDataManager.getInstance().getAccount();
        // Needs both the configured page name matching this canonical name and a pending request;
        // a matching screen with nothing pending does nothing here.
        if (ActiveRemoteConfig.UserRegressHelper.getShowPageName(remoteConfig).trim().equals(curName) && awaitingRedirect) {
            showUserRegressPage();
            awaitingRedirect = false;
            allowAutoRedirect = false;
            return true;
        }
        return false;
    }

    private void showUserRegressPage() {
        // Recording time and count before the delayed start means the count and interval checks in
        // getCondition see this show even before the page opens.
        ConfigUtils.ShowRecord.saveLastShowTime("active_scene_regress");
        ConfigUtils.ShowRecord.saveTodayShowCount("active_scene_regress");
        // Starts the page one second later from the CommonInitializer context, not from the
        // current activity.
        CommonInitializer.getInstance().getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                UserRegressActivity.start(CommonInitializer.getInstance().getContext());
            }
        }, 1000);
    }

    private void postSceneMessage(String msg, long delay) {
        // The Handler binds to the calling thread's looper, the main thread for lifecycle
        // callbacks, so even a zero delay runs the dispatch after the current onActivityStarted
        // returns.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dispatchMessage(msg);
            }
        }, delay);
    }

    @Override
    public void onSceneMessage(String msg) {
        String curName = "";
        try {
            // A malformed message leaves the name empty, and that empty name is compared like any
            // other.
            curName = new JSONObject(msg).optString("currentActivityName", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ActiveRemoteConfig remoteConfig = UserDataManager.getInstance().getAccount();
        // Shows the page now when the request came from the configured screen; otherwise it waits
        // for that screen through tryRedirect.
        if (ActiveRemoteConfig.UserRegressHelper.getShowPageName(remoteConfig).trim().equals(curName)) {
            awaitingRedirect = false;
            allowAutoRedirect = false;
            showUserRegressPage();
        } else {
            awaitingRedirect = true;
        }
    }
}
