/*
 * Runs the settings screen: privacy and agreement links, a cache-size row with a confirm-to-clear
 * dialog, the version label, a test entry and an optional native ad. BaseActivity drives setup
 * through getLayoutId, initData and initEvents. createPresenter supplies the SettingPresenter that
 * every click branch casts presenter back to. onRefresh reads the cache size again into the same
 * text view that initEvents filled, so the row updates whenever that callback fires.
 */
package com.ralnoren.easy.songs.ui.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.android.easy.songs.R;
import com.syretec.common.utils.ActivityJumper;
import com.syretec.common.utils.ActivityStateUtil;
import com.syretec.common.utils.StatusBarUtil;
import com.ralnoren.easy.songs.ui.base.BaseActivity;
import com.ralnoren.easy.songs.ui.base.BasePresenter;
import com.ralnoren.easy.songs.ui.callback.RefreshCallbacks;
import com.ralnoren.easy.songs.ui.callshow.SettingPresenter;
import com.ralnoren.easy.songs.ui.view.widget.VoiceTipsDialog;
import com.easy.songs.utils.CacheUtils;
import com.ralnoren.easy.songs.model.ActiveRemoteConfig;

import mobi.android.nad.AdError2;
import mobi.android.nad.NativeAd;
import mobi.android.nad.NativeAdLoader;

public class SettingActivity extends BaseActivity implements View.OnClickListener, RefreshCallbacks.Listener {
    /**
     * BindView is given raw integers here, while SettingActivity_ViewBinding looks the views up by
     * named R.id values. Those lookups are what fill these fields.
     */
    @BindView(6398)
    LinearLayout mLlAppPrivacy;
    @BindView(6404)
    LinearLayout mLlUserPrivacy;
    @BindView(6402)
    TextView mTvCache;
    @BindView(6401)
    LinearLayout mLlCache;
    @BindView(6399)
    ImageView mIvBack;
    @BindView(6403)
    RelativeLayout mRlTest;
    @BindView(6397)
    RelativeLayout adContainer;

    @BindView(6405)
    TextView tvVersion;

    @Override
    protected BasePresenter createPresenter() {
        // createPresenter goes through the protected newPresenter, so a subclass can override
        // newPresenter and still hand back the SettingPresenter that the casts in onClick require.
        return newPresenter();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets a Context that is not an Activity, such as the application
        // context, start this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.voice_activity_layout_setting;
    }

    @Override
    protected void initData() {
        // All six clickable views share this one listener, and onClick tells them apart by view
        // id.
        mLlAppPrivacy.setOnClickListener(this);
        mLlUserPrivacy.setOnClickListener(this);
        mLlCache.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mRlTest.setOnClickListener(this);
        tvVersion.setOnClickListener(this);
    }

    @Override
    protected void initEvents() {
        StatusBarUtil.setStatusBarColor(this, Color.parseColor("#0C0C13"));
        // CacheUtils returns the size as a ready-made string, and onRefresh repeats this same
        // call.
        mTvCache.setText(CacheUtils.getTotalCacheSize(this));
        tvVersion.setText("v " + ActivityStateUtil.getVersionName(this));
        loadNativeAd();
    }

    protected SettingPresenter newPresenter() {
        return new SettingPresenter(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Each presenter branch casts to SettingPresenter. The cast holds only because
        // createPresenter returns newPresenter's result.
        if (i == R.id.voice_activity_setting_app_privacy_ll) {
            ((SettingPresenter) presenter).openPrivacyPolicy();
        } else if (i == R.id.voice_activity_setting_user_privacy_ll) {
            ((SettingPresenter) presenter).openUserAgreement();
        } else if (i == R.id.voice_activity_setting_cache_ll) {
            showClearCacheDialog();
        } else if (i == R.id.voice_activity_setting_back_iv) {
            finish();
        } else if (i == R.id.voice_activity_setting_test_rl) {
            ActivityJumper.jump(this, InterstitialActivity.class);
        } else if (i == R.id.voice_activity_setting_version_tv) {
            ((SettingPresenter) presenter).checkUpdate();
        }
    }

    private void loadNativeAd() {
        // When the remote config reports that everything is free, no ad is requested, and
        // adContainer keeps the visibility the layout gave it.
        if (ActiveRemoteConfig.CommonConfigHelper.isVoiceAllFreeNow()) {
            return;
        }
        // The ad is built from the voice_layout_native_ad_view_sample layout, and it reaches the
        // screen only through the onAdLoaded callback below.
        NativeAdLoader nativeAdLoader = new NativeAdLoader(getActivity(), "30001", R.layout.voice_layout_native_ad_view_sample);
        nativeAdLoader.setAdListener(new NativeAdLoader.AdResultCallback() {
            @Override
            public void onAdLoaded(NativeAd nativeAd) {
                // The container becomes visible only once an ad arrives. The close and error
                // callbacks are empty, so they leave the container as it was.
                adContainer.setVisibility(View.VISIBLE);
                nativeAd.show(adContainer);
            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdError(AdError2 adError) {
            }
        });
        // Both dimensions match the parent, so the ad fills adContainer.
        nativeAdLoader.setAdSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        nativeAdLoader.loadAd(1);
    }

    private void clearCache() {
        ((SettingPresenter) presenter).clearCache();
    }

    private void showClearCacheDialog() {
        // clearCache runs only when the dialog's confirm action fires. The title and message ask
        // the user to confirm deleting the cached previews.
        VoiceTipsDialog tipsDialog = VoiceTipsDialog.create(this, this::clearCache);
        tipsDialog.setTitleAndContent("清除缓存确认", "你确定要删除试听得缓存嘛?");
        tipsDialog.show();
    }

    @Override
    public void onRefresh() {
        // This re-reads the size, so the cache row reflects a clear that has just finished.
        mTvCache.setText(CacheUtils.getTotalCacheSize(this));
    }

}
