/*
 * Hosts the app's main screen: a bottom bar of tabs whose fragments are shown and hidden in one
 * container, plus the ad, reward and wallpaper flows that run around it. Startup runs initViews,
 * then initData wires the tab clicks, then initEvents selects the first tab, checks the wallpaper
 * setup and registers the ad tasks. Tab changes from clicks, launch intents and new intents all
 * funnel through selectTab into switchTab, which keeps the current fragment and highlighted tab in
 * fields. Ads are reached either directly or through named tasks in CallbackRegistry that this
 * activity registers and removes again in onDestroy.
 */
package com.ralnoren.easy.songs.ui.view.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.android.easy.songs.R;
import com.android.imlogin.ImLoginReporter;
import com.hinnka.keepalive.KeepAliveHelper;
import com.meltanor.module.psongs.ui.act.SongsFragment;
import com.fentalix.earn.task.TaskFacade;
import com.fentalix.earn.task.listener.ProgressListener;
import com.fentalix.earn.task.model.TaskData;
import com.seltalia.coin.dialog.CoinDialogHelper;
import com.seltalia.coin.reward.AdLauncher;
import com.seltalia.coin.reward.RewardInfo;
import com.syretec.common.app.AppManager;
import com.syretec.common.init.CommonInitializer;
import com.syretec.common.ui.component.service.ProcessProtectService;
import com.syretec.common.utils.StatisticsUtils;
import com.syretec.common.utils.StatusBarUtil;
import com.syretec.common.utils.LogUtils2;
import com.ralnoren.easy.songs.ad.check.show.RegressSceneModule;
import com.ralnoren.easy.songs.manager.CallbackRegistry;
import com.ralnoren.easy.songs.manager.UserDataManager;
import com.ralnoren.easy.songs.model.ActiveRemoteConfig;
import com.ralnoren.easy.songs.ui.base.BaseActivity;
import com.ralnoren.easy.songs.ui.base.BasePresenter;
import com.ralnoren.easy.songs.ui.callback.SearchCallbacks;
import com.ralnoren.easy.songs.ui.callshow.TertiaryPresenter;
import com.easy.songs.utils.AnalyticsInitializer;
import com.easy.songs.utils.ConfigUtils;
import com.easy.songs.utils.ExecutableTask;
import com.easy.songs.utils.FragmentProvider;
import com.easy.songs.utils.RewardAdManager;
import com.easy.songs.utils.ScoreGuide;
import com.easy.songs.utils.ShowGuard;
import com.easy.songs.utils.VipUtils2;
import com.easy.songs.utils.WallpaperHelper;
import com.tendcloud.tenddata.TCAgent;

import mobi.android.nad.AdError2;
import mobi.android.nad.AdLoader;
import mobi.android.nad.NativeAd;

/**
 * 主页面
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, SearchCallbacks.Listener {

    @BindView(R.id.voice_activity_main_fragment_song_list_iv)
    ImageView mainIvSongList;
    @BindView(R.id.voice_activity_main_fragment_song_list_tv)
    TextView mainTvSongList;
    @BindView(R.id.voice_activity_main_fragment_song_list_ll)
    LinearLayout mainLlSongList;
    @BindView(R.id.voice_activity_main_fragment_voice_list_iv)
    ImageView mainIvVoiceList;
    @BindView(R.id.voice_activity_main_fragment_voice_list_tv)
    TextView mainTvVoiceList;
    @BindView(R.id.voice_activity_main_fragment_voice_list_ll)
    LinearLayout mainLlVoiceList;
    @BindView(R.id.voice_activity_main_fragment_voice_record_ll)
    LinearLayout mainLlVoiceRecord;
    @BindView(R.id.voice_activity_main_fragment_drift_red_dot_view)
    View driftRedDotView;
    @BindView(R.id.voice_activity_main_fragment_drift_ll)
    LinearLayout mainLlDrift;
    @BindView(R.id.voice_activity_main_fragment_static_wall_iv)
    ImageView mainIvStaticWallList;
    @BindView(R.id.voice_activity_main_fragment_static_wall_tv)
    TextView mainTvStaticWallList;
    @BindView(R.id.voice_activity_main_fragment_static_wall_ll)
    LinearLayout mainLlStaticWallList;
    @BindView(R.id.voice_activity_main_fragment_mine_ll)
    LinearLayout mainLlMine;
    @BindView(R.id.voice_activity_main_fragment_mine_iv)
    ImageView mainIvMine;
    @BindView(R.id.voice_activity_main_fragment_mine_tv)
    TextView mainTvMine;
    @BindView(R.id.voice_activity_main_fragment_lucky_ll)
    LinearLayout mainLucky;

    private Fragment currentFragment;
    private View currentTabView;

    private ImageView currentTabIcon;
    private TextView currentTabText;
    private int currentTabIconRes;
    private BroadcastReceiver wallpaperReceiver;

    private boolean adShowing = false;

    public static boolean canShowAd;

    public static boolean mainPage1Shown = false;

    /**
     * Supplies the base class with the presenter built by createPresenter.
     */
    protected BasePresenter initPresenter() {
        return createPresenter();
    }

    /**
     * Opens the main screen on a given tab; an index of 0 is treated as no choice and falls back
     * to tab 1 in initTabs.
     */
    public static void start(Context context, int index) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("index", index);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as a service or the application.
        if(!(context instanceof Activity)){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.voice_activity_main;
    }

    @Override
    protected void initViews() {
        // The current time is passed in so that it can be recorded on the first launch.
        ConfigUtils.VoiceAppState.getOrInitFirstEnterTime(System.currentTimeMillis());
        RewardAdManager.getInstance().preloadRewardAd("10001");
        // canShowAd is a static flag that stays false for the first two seconds after the view is
        // built; nothing in this class reads it.
        mainLlVoiceList.postDelayed(new Runnable() {
            @Override
            public void run() {
                canShowAd = true;
            }
        }, 2 * 1000);

        // Drops any cached songs fragment so the provider builds a fresh one for this activity
        // instance.
        FragmentProvider.getInstance().releaseSongsFragment();
        // Stays true for the life of this activity and is reset in onDestroy.
        mainPage1Shown = true;
    }

    /**
     * True only when ShowGuard allows it and the one-time popup flag is still unset; callers set
     * that flag before showing, so this popup appears at most once.
     */
    private boolean shouldShowTomorrowRedPackage() {
        boolean isTime = ShowGuard.shouldShow();

        boolean shown = ConfigUtils.VoiceAppState.isPopupShown("is_first_show_tomorrow_red_package");
        if (isTime && !shown) {
            return true;
        }

        return false;
    }

    /**
     * Once the red packet reward is granted, every task registered under "main_show_inter_ad"
     * runs, which initAds maps to showNativeAd.
     */
    private void showMainInterAd() {
        TaskFacade.tryAcquireRedPacket(this, new AdLauncher.RewardCallback() {
            @Override
            public void onReward() {
                CallbackRegistry.getInstance().invokeAllNoResult("main_show_inter_ad");
            }
        });
    }

    @Override
    public void onBackPressed() {
        // When net earning is enabled the back key shows a task dialog instead of leaving. The
        // activity only finishes if that dialog reports an error; onResult does nothing, so the
        // user stays on this screen.
        if (ActiveRemoteConfig.CommonConfigHelper.isNetEarnOpen(UserDataManager.getInstance().getAccount())) {
            TaskFacade.showTaskDialog(this, 1, new ProgressListener() {
                @Override
                public void onResult(TaskData status) {

                }

                @Override
                public void onError(int code, String message) {
                    LogUtils2.d("showBackRedPackage首页： " + message);
                    finish();
                }
            });
        } else {
            finish();
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Every tab container routes to onClick, which maps the view id to a tab index.
        mainLlVoiceList.setOnClickListener(this);
        mainLlSongList.setOnClickListener(this);
        mainLlVoiceRecord.setOnClickListener(this);
        mainLlMine.setOnClickListener(this);
        mainLlDrift.setOnClickListener(this);
        mainLucky.setOnClickListener(this);
        mainLlStaticWallList.setOnClickListener(this);
    }

    @Override
    protected void initEvents() {
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.voice_color_app_base_style_bg));
        // The tab must be selected before the wallpaper check, which may leave the screen for the
        // wallpaper settings.
        initTabs();
        checkWallpaperPermission();

        // initAds runs after checkWallpaperPermission. The red-packet path there is delayed by one
        // second, so its registry call happens after these tasks are registered.
        initAds();
        AnalyticsInitializer.init(AppManager.getInstance().getContext() , 2, "get permission", CommonInitializer.getInstance().getConfig().getTitle());

        VipUtils2.refreshVipInfo(null);
        ImLoginReporter.report();
    }

    private void initAds() {
        // Registry tasks let other components trigger an ad or a red-packet dialog on this
        // activity by name. onDestroy removes both names so the registry stops reaching this
        // activity.
        CallbackRegistry.getInstance().register(new ExecutableTask("main_show_inter_ad") {
            @Override
            public void execute() {
                showNativeAd();
            }
        });
        CallbackRegistry.getInstance().register(new ExecutableTask("main_earn_small_rd") {
            @Override
            public void execute() {
                showSmallRedPacket();
            }
        });
    }

    private void showSmallRedPacket() {
        // Shows the coin dialog with the amount from the task result; errors are ignored.
        TaskFacade.addTaskListener("", new ProgressListener() {
            @Override
            public void onResult(TaskData status) {
                CoinDialogHelper.show(MainActivity.this, new RewardInfo(status.getAmount(), "10003", 100), new CoinDialogHelper.DialogCallback() {
                    @Override
                    public void cancelDialog() {

                    }
                });
            }

            @Override
            public void onError(int code, String message) {

            }
        });
    }

    private void showNativeAd() {
        // No ad is shown while everything is free, and adShowing stops a second load from starting
        // while one is still in flight.
        if (ActiveRemoteConfig.CommonConfigHelper.isVoiceAllFreeNow()) return;
        if (adShowing) return;
        adShowing = true;
        AdLoader adLoader = new AdLoader(getActivity(), "40001");
        adLoader.setAdListener(new AdLoader.AdListener() {
            @Override
            public void onAdClosed() {
                // adShowing is cleared on close, on error and as soon as the ad loads, so the next
                // request can start once the current one finishes.
                adShowing = false;
            }

            @Override
            public void onAdError(AdError2 error) {
                adShowing = false;
            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdLoaded(NativeAd nativeAd) {
                adShowing = false;
                nativeAd.show();
            }
        });
        adLoader.loadAd(1);
    }

    private void checkWallpaperPermission() {
        // While everything is free the wallpaper prompt and the ads are both skipped.
        if (ActiveRemoteConfig.CommonConfigHelper.isVoiceAllFreeNow()) {
            return;
        }

        // Request code 124 comes back in onActivityResult. A true result means the user was sent
        // to the settings screen, so the ad flow waits until the user returns.
        boolean needGoSetting = WallpaperHelper.tryStartWallpaperSetup(this, 124);

        if (!needGoSetting) {
            if (shouldShowTomorrowRedPackage()) {
                ConfigUtils.VoiceAppState.setPopupShown("is_first_show_tomorrow_red_package");
                // The one-second delay runs showMainInterAd after initAds has registered
                // "main_show_inter_ad".
                mainLlVoiceList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showMainInterAd();
                    }
                }, 1000);
            } else {
                showNativeAd();
            }
        } else {
            // While the user is in the wallpaper settings, a broadcast is awaited so that the open
            // tips can be shown.
            registerWallpaperReceiver();
        }
    }

    private void registerWallpaperReceiver() {
        try {
            LogUtils2.d("KeepAliveSDK 开始注册壁纸广播");
            // One-shot receiver: it unregisters itself on the first broadcast, then shows the open
            // tips a second later on the same looper.
            wallpaperReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    unregisterReceiver(this);
                    LogUtils2.d("KeepAliveSDK 收到 壁纸服务的启动广播");

                    new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            KeepAliveHelper.showOpenTips(MainActivity.this);
                        }
                    }, 1000);
                }
            };

            IntentFilter intentFilter = new IntentFilter();
            // Only the "trigger_show_open_tips" action is handled.
            intentFilter.addAction("trigger_show_open_tips");
            registerReceiver(wallpaperReceiver, intentFilter);
        } catch (Exception e) {
            LogUtils2.d("KeepAliveSDK 收到 壁纸服务的启动广播 error = " + e.getMessage());
        }
    }

    private void initTabs() {
        // Hide tab fragments restored by the system before selecting a tab
        for (int i = 1; i < 5; i++) {
            // Tags are the tab indexes as strings, matching what switchTab uses when it adds a
            // fragment.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(i + "");
            if (fragment != null) {
                getSupportFragmentManager().beginTransaction().hide(fragment).commit();
            }
        }
        Intent intent = getIntent();

        // A missing or zero "index" extra means tab 1; any other value is passed to selectTab.
        if (intent != null && intent.getIntExtra("index", 0) != 0) {
            selectTab(intent.getIntExtra("index", 1));
        } else {
            selectTab(1);
        }
    }

    public void selectTab(int index) {
        // Tab 4 opens a separate activity instead of a fragment, so currentIndex and the
        // highlighted tab stay unchanged. An index that matches no case updates currentIndex but
        // switches nothing.
        if (index == 4) {
            ActiveLuckyPhoneDrawActivity.start(this, "main_tab");
        } else {
            currentIndex = index;
            switch (index) {
                case 1:
                    switchTab(index, mainLlSongList, mainIvSongList, mainTvSongList, R.drawable.voice_main_tab_song_normal, R.drawable.voice_main_tab_song_click);
                    break;
                case 2:
                    switchTab(index, mainLlVoiceList, mainIvVoiceList, mainTvVoiceList, R.drawable.voice_main_tab_voice_list_normal, R.drawable.voice_main_tab_voice_list_click);
                    break;
                case 3:
                    switchTab(index, mainLlStaticWallList, mainIvStaticWallList, mainTvStaticWallList, R.drawable.voice_main_tab_static_wall_normal, R.drawable.voice_main_tab_static_wall_click);
                    break;
                case 5:
                    switchTab(index, mainLlMine, mainIvMine, mainTvMine, R.drawable.voice_main_tab_mine_normal, R.drawable.voice_main_tab_mine_click);
                    break;
            }
        }
    }

    private void switchTab(int index, View view, ImageView iv, TextView tv, int resNormal, int resPressed) {
        // A fragment is added only the first time it is used, tagged with its index; afterwards it
        // is shown and hidden, so its state survives tab switches.
        Fragment fragment = FragmentProvider.getInstance().getFragment(index);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!fragment.isAdded()) {
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .add(R.id.voice_activity_main_fragment_container, fragment, String.valueOf(index));
        }

        // The analytics page timing ends for the outgoing fragment and starts for the incoming
        // one, so time is logged per tab.
        if (currentFragment != null) {
            transaction.hide(currentFragment);
            TCAgent.onPageEnd(this, currentFragment.getClass().getSimpleName());
        }
        transaction.show(fragment);
        TCAgent.onPageStart(this, fragment.getClass().getSimpleName());
        // The state-loss variant lets tab switches issued after the state is saved, for example
        // from onRestoreInstanceState or onNewIntent, commit without throwing.
        transaction.commitAllowingStateLoss();
        currentFragment = fragment;
        currentTabView = view;

        // The previous tab gets back its normal icon and text color. For example, going from tab 1
        // to tab 2 sets the song icon back to its normal drawable, and the voice icon gets its
        // click drawable.
        if (currentTabIcon != null && currentTabIconRes != 0) {
            currentTabIcon.setImageResource(currentTabIconRes);
        }

        if (currentTabText != null) {
            currentTabText.setTextColor(ActivityCompat.getColor(this, R.color.voice_color_main_tab_tv_normal));
        }
        currentTabIcon = iv;
        currentTabText = tv;
        // The normal drawable is stored so that the next switch can restore this tab.
        currentTabIconRes = resNormal;

        iv.setImageResource(resPressed);
        currentTabText.setTextColor(ActivityCompat.getColor(this, R.color.voice_color_main_tab_tv_press_mine));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the new extras; an index of 0 keeps the
        // current tab.
        setIntent(intent);
        int index = intent.getIntExtra("index", 0);

        LogUtils2.i("onNewIntent index = " + index + ",para2 = " + intent.getStringExtra("index2"));

        if (index != 0) {
            selectTab(index);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The receiver may already have unregistered itself in onReceive, and a second unregister
        // would throw; the catch absorbs that.
        try {
            if (wallpaperReceiver != null) {
                unregisterReceiver(wallpaperReceiver);
            }
        } catch (Exception e) {
        }

        FragmentProvider.getInstance().releaseSongsFragment();
        CallbackRegistry.getInstance().unregisterAll("main_show_inter_ad");
        CallbackRegistry.getInstance().unregisterAll("main_earn_small_rd");
        mainPage1Shown = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, and the lucky tab's visibility follows the remote config for the
        // current account each time.
        ProcessProtectService.start(this);
        ScoreGuide.showScoreGuideIfNeeded(this);
        if(ActiveRemoteConfig.LuckyDrawCatHelper.isLuckyDrawCatOpen(UserDataManager.getInstance().getAccount())){
            mainLucky.setVisibility(View.VISIBLE);
        }else{
            mainLucky.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The tab is re-selected before super restores the rest. If there is no "current" key,
        // getInt yields 0, which selectTab treats as no known tab.
        int index = savedInstanceState.getInt("current");
        currentIndex = index;
        selectTab(index);
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Tracks the last tab chosen through selectTab, starting at tab 1.
     */
    private int currentIndex = 1;

    protected TertiaryPresenter createPresenter() {
        return new TertiaryPresenter(this);
    }

    @Override
    public void onClick(View v) {
        // Before any tab has been shown, the clicked view is taken as current, which makes that
        // first click return early.
        if (currentTabView == null) {
            currentTabView = v;
        }

        // Tapping the tab that is already shown does nothing.
        if (currentTabView.getId() == v.getId()) {
            return;
        }

        // Ids not in the tab bar leave index at -1 and are ignored.
        int index = -1;
        int id = v.getId();
        if (id == R.id.voice_activity_main_fragment_song_list_ll) {
            index = 1;
        } else if (id == R.id.voice_activity_main_fragment_voice_list_ll) {
            index = 2;
        } else if (id == R.id.voice_activity_main_fragment_static_wall_ll) {
            index = 3;
        } else if (id == R.id.voice_activity_main_fragment_lucky_ll) {
            index = 4;
        } else if (id == R.id.voice_activity_main_fragment_mine_ll) {
            index = 5;
        }
        if(index == -1){
            return;
        }

        selectTab(index);
        ScoreGuide.showScoreGuideIfNeeded(getActivity());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 123 resets the retry counter and runs the wallpaper check again whatever
        // the grant results were. Code 12344 resumes play in the songs fragment if one exists.
        if (requestCode == 123) {
            permissionRetryCount = 0;
            LogUtils2.i("onRequestPermissionsResult grantResults = " + grantResults.length);
            checkWallpaperPermission();
        } else if (requestCode == 12344) {
            SongsFragment insFragment = FragmentProvider.getInstance().getSongsFragment();
            if (insFragment != null) {
                insFragment.playGame();
            }
        }
    }

    private int permissionRetryCount = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the wallpaper settings repeats the decision made in
        // checkWallpaperPermission: either the one-time red-packet path or a native ad. It also
        // records whether the wallpaper ended up set.
        if (requestCode == 124) {
            // RegressSceneModule.autoShowDone is reset five seconds after returning.
            mainLlVoiceList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    RegressSceneModule.autoShowDone = false;
                }
            }, 5 * 1000);
            KeepAliveHelper.onWallpaperSettingReturned(this);
            boolean isTime = ShowGuard.shouldShow();
            boolean shown = ConfigUtils.VoiceAppState.isPopupShown("is_first_show_tomorrow_red_package");
            if (isTime && !shown) {
                ConfigUtils.VoiceAppState.setPopupShown("is_first_show_tomorrow_red_package");
                mainLlVoiceList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showMainInterAd();
                    }
                }, 1000);
            } else {
                showNativeAd();
            }
            if (KeepAliveHelper.isWallpaperSet(this)) {
                StatisticsUtils.onEvent("设置壁纸成功", "success");
            } else {
                StatisticsUtils.onEvent("", "fail");
            }
        }
    }

}
