/*
 * Runs the launch screen. On first show it checks privacy consent, asks for storage permissions at
 * most once per calendar day, and then has SplashPresenter load a splash ad into
 * splashAdContainer. Three routes reach presenter.requestAd: permissions already held, the day's
 * check already done, or a permission result arriving. The AdCallbacks hooks hide the app
 * background shortly after an ad loads or closes. onResume passes later resumes to the presenter
 * once an ad has loaded. Back presses are ignored, and finish closes the screen without an exit
 * animation.
 */
package com.ralnoren.easy.songs.ui.view.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.android.easy.songs.R;
import com.fentalix.earn.reward.model.RedPackageOpener;
import com.syretec.common.utils.LogUtils;
import com.syretec.common.utils.PermissionUtils;
import com.syretec.common.utils.SpUtils;
import com.syretec.common.utils.StatisticsUtils;
import com.ralnoren.easy.songs.MainApplication;
import com.ralnoren.easy.songs.core.AppInitializer;
import com.ralnoren.easy.songs.ui.base.BaseActivity;
import com.ralnoren.easy.songs.ui.base.BasePresenter;
import com.ralnoren.easy.songs.ui.callback.AdCallbacks;
import com.ralnoren.easy.songs.ui.callshow.SplashPresenter;
import com.ralnoren.easy.songs.ui.view.widget.PrivacyAgreementDialog;
import com.easy.songs.utils.ConfigUtils;

import core.andrutil.libnad.AppContextProvider;

import mobi.android.nad.SplashAdData;

public class SplashActivity extends BaseActivity implements AdCallbacks.Listener {
    @BindView(6406)
    RelativeLayout splashAdContainer;
    @BindView(6407)
    RelativeLayout splashAppBg;
    @BindView(6408)
    LinearLayout llLoadingTip;
    /**
     * Both arrays hold the same two storage permissions. The consent path asks with
     * permissionsRequired, and the already-consented path with storagePermissions.
     */
    public static String[] permissionsRequired = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };
    public static String[] storagePermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    /**
     * Kept per instance, so a SplashActivity started later begins with both false.
     */
    public boolean resumed = false;
    /**
     * onAdLoaded sets this flag. Together with resumed, it decides whether onResume reaches the
     * presenter.
     */
    public boolean adLoaded = false;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        // setFlags replaces any existing flags, then addFlags adds FLAG_ACTIVITY_NEW_TASK. The
        // launch therefore has no transition and can be started from any Context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        // setTheme here takes effect only if BaseActivity calls getLayoutId before it inflates the
        // layout.
        setTheme(R.style.voice_launcher_theme);
        return R.layout.voice_activity_layout_splash;
    }

    @Override
    protected void initEvents() {
        LogUtils.i("MainApplication is in SplashActivity is in initData");
        AppContextProvider.init(this);
        try {
            // If the intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, the splash closes and none of
            // the setup below runs. An exception while reading the flags is only logged and
            // recorded, and setup then continues.
            if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
                finish();
                return;
            }
        } catch (Exception e) {
            LogUtils.i("SplashActivity initData error = " + e.getMessage());
            StatisticsUtils.recordError("SplashActivity_initData", e.getMessage());
        }
        ((SplashPresenter) presenter).requestCurrentDay();
        ((SplashPresenter) presenter).onLaunchFinished();
        // Without consent, the dialog decides what happens next. continueAfterConsent runs only
        // from its callback, so nothing on this branch requests the ad directly.
        if (!ConfigUtils.VoiceAppState.isPrivacyAgreed()) {
            PrivacyAgreementDialog.showDialog(this, this::continueAfterConsent);
        } else {
            boolean hasPermission = PermissionUtils.hasPermissions(this, storagePermissions);
            // The key is "today_check_" plus today's date. Once permissions have been asked today,
            // the ad loads even if they were denied. A new date gives a new key, which defaults to
            // false.
            boolean todayCheckPermission = SpUtils.getBoolean("today_check_" + RedPackageOpener.getTodayDate(), false);
            LogUtils.d("---------->>> todayCheckPermission = " + todayCheckPermission);
            if (hasPermission || todayCheckPermission) {
                ((SplashPresenter) presenter).requestAd(splashAdContainer);
            } else {
                requestPermissions(storagePermissions);
            }
            // Modules are initialised here on this branch. On the consent branch they are
            // initialised only after the dialog's callback runs.
            MainApplication.initModules(MainApplication.instance, AppInitializer.tid);
        }
    }

    private void continueAfterConsent() {
        // This records today's check and asks for permissions. requestPermissions itself requests
        // the ad when the permissions are already held.
        requestPermissions(permissionsRequired);
        MainApplication.initModules(MainApplication.instance, AppInitializer.tid);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 123 matches the code passed to PermissionUtils.requestPermissions. The ad is requested
        // whatever the grant results are; only their count is logged.
        if (requestCode == 123) {
            StatisticsUtils.onEvent("splash_click_permission");
            LogUtils.i("onRequestPermissionsResult grantResults = " + grantResults.length);
            ((SplashPresenter) presenter).requestAd(splashAdContainer);
        }
    }

    private void requestPermissions(String[] permissions) {
        // The day flag is written before the system prompt appears, so a denial still skips the
        // prompt on later launches that same day.
        SpUtils.putBoolean("today_check_" + RedPackageOpener.getTodayDate(), true);
        if (PermissionUtils.hasPermissions(this, permissions)) {
            ((SplashPresenter) presenter).requestAd(splashAdContainer);
        } else {
            PermissionUtils.requestPermissions(this, permissions, 123);
        }
    }

    protected SplashPresenter newPresenter() {
        return new SplashPresenter(this);
    }

    @Override
    public void onAdLoaded(SplashAdData ad) {
        adLoaded = true;
        // The background is hidden 300 ms after the load, on the background view's own queue. The
        // null check in hideSplashBackground covers the field having been cleared by unbind before
        // the runnable runs.
        splashAppBg.postDelayed(this::hideSplashBackground, 300);
    }

    private void hideSplashBackground() {
        if (splashAppBg != null) {
            splashAppBg.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAdClosed() {
        // Closing the ad also hides the background after 300 ms, so it ends up hidden whichever
        // callback arrives.
        splashAppBg.postDelayed(this::dismissSplashBackground, 300);
    }

    private void dismissSplashBackground() {
        if (splashAppBg != null) {
            splashAppBg.setVisibility(View.GONE);
        }
    }

    @Override
    public void finish() {
        super.finish();
        try {
            // This call runs after super.finish, and zero for both animations removes the exit
            // transition. Any exception it throws is ignored.
            overridePendingTransition(0, 0);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.d("请求自定义开屏广告 --------------------------> onResume");
        // Trace of the check: on the first resume, resumed is false, so the call is skipped and
        // resumed becomes true. On a later resume with adLoaded true, presenter.onResume is
        // called.
        if (adLoaded && resumed) {
            ((SplashPresenter) presenter).onResume();
        }
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.d("请求自定义开屏广告 --------------------------> onPause");
    }

    /**
     * The override is empty, so the back key does nothing while this screen is shown.
     */
    @Override
    public void onBackPressed() {
    }
}
