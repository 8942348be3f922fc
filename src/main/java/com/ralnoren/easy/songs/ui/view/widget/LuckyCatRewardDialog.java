/*
 * Shows a non-cancelable reward dialog for a LuckCatDrawItem, in one of two modes chosen by the
 * factory. With an ad unit id, the action button plays a rewarded video. Only a successful finish
 * applies the reward and turns the button into a follow-up step. Without an ad unit id, a native
 * ad is loaded into the dialog and the button goes straight to the guide path. Both factories call
 * show() before returning, so the fluent setters run on a dialog that is already on screen. The
 * watchedVideo flag, set in onVideoResult, switches the button from the ad path to the guide path.
 */
package com.ralnoren.easy.songs.ui.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.easy.songs.R;
import com.syretec.common.app.AppManager;
import com.syretec.common.utils.StatisticsUtils;
import com.syretec.common.utils.ToastUtils;
import com.ralnoren.easy.songs.core.DialogManager;
import com.ralnoren.easy.songs.manager.FlyTypeController;
import com.ralnoren.easy.songs.manager.UserDataManager;
import com.ralnoren.easy.songs.model.LuckCatDrawItem;
import com.ralnoren.easy.songs.model.UserInfo;
import com.easy.songs.utils.RewardAdHelper;

import mobi.android.nad.AdError2;
import mobi.android.nad.AdShowable;
import mobi.android.nad.NativeAd;
import mobi.android.nad.NativeAdLoader;
import mobi.android.nad.RewardAdManager;

public class LuckyCatRewardDialog extends Dialog {

    /**
     * Context from construction; loadAndShowAd shows the loading dialog against it, while
     * loadNativeAd uses getContext().
     */
    private Context appContext;

    private ImageView adImage;
    /**
     * 领取按钮
     */
    private TextView actionButton;

    private LinearLayout rewardDescLayout;
    private TextView rewardDescText;
    /**
     * 关闭按钮
     */
    private ImageView closeIcon;
    private View rootView;

    /**
     * Null with the create factory; an empty or null value selects the no-video mode in
     * updateViews and in the click handler.
     */
    private String adUnitId;

    /**
     * Must be non-null: it supplies the label, the reward id checked for the free-unlock bonus and
     * the position that picks the button text.
     */
    private LuckCatDrawItem drawConfig;

    /**
     * Set only after a successful video; from then on the action button dismisses instead of
     * starting another ad.
     */
    private boolean watchedVideo = false;

    /**
     * Sent as the "from" value of every statistics event and stays null until setSource runs.
     */
    private String source; //来源

    private OnWatchVideoListener watchVideoListener;

    private OnGuideClickListener guideListener;

    private RelativeLayout adContainer;

    /**
     * Leaves adUnitId null, so the dialog opens in no-video mode. Back press and outside touches
     * are disabled, so only closeIcon or the action button close it.
     */
    public static LuckyCatRewardDialog create(Context context, LuckCatDrawItem drawConfig) {
        LuckyCatRewardDialog dialog = new LuckyCatRewardDialog(context, drawConfig);
        dialog.configureWindow();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Uses the voice_common_dialog_style theme and keeps the unit id, so the action button drives
     * a rewarded video.
     */
    public static LuckyCatRewardDialog createWithAd(Context context, String adUnitId, LuckCatDrawItem drawConfig) {
        LuckyCatRewardDialog dialog = new LuckyCatRewardDialog(context, adUnitId, drawConfig);
        dialog.configureWindow();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * show() comes first so getWindow() returns a live window before the transparent background
     * and centred wrap-content size are applied.
     */
    private void configureWindow() {
        this.show();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setBackgroundDrawableResource(android.R.color.transparent);
            if (lp != null) {
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;  // 高度
                lp.width = WindowManager.LayoutParams.WRAP_CONTENT; // 宽度
                lp.gravity = Gravity.CENTER; // 中心
            }
        }
    }

    public LuckyCatRewardDialog setSource(String source) {
        this.source = source;
        // Every caller sets the source right after create, so the page is reported here with it.
        StatisticsUtils.report("tongyongzhongjiesuoyuyinbao_page", "page_show", "from", source);
        return this;
    }

    public LuckyCatRewardDialog setWatchVideoListener(OnWatchVideoListener watchVideoListener) {
        this.watchVideoListener = watchVideoListener;
        return this;
    }

    private LuckyCatRewardDialog(Context context, LuckCatDrawItem drawConfig) {
        super(context);
        this.drawConfig = drawConfig;
        initView(context);
    }

    private LuckyCatRewardDialog(Context context, String adUnitId, LuckCatDrawItem drawConfig) {
        super(context, R.style.voice_common_dialog_style);
        this.drawConfig = drawConfig;
        this.adUnitId = adUnitId;
        initView(context);
    }

    /**
     * bindViews must run before the listeners and updateViews, because both read the fields it
     * fills.
     */
    private void initView(Context context) {
        appContext = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.voice_dialog_layout_lucky_cat_success, null);
        bindViews();
        bindClickListeners();
        updateViews();
        setContentView(rootView);
    }

    /**
     * In no-video mode the ad image and description text are hidden, the description layout is
     * shown and a native ad is requested; otherwise the layout keeps its inflated visibility.
     */
    private void updateViews() {
        rewardDescText.setText(drawConfig.getLabel());
        actionButton.setText("开心收下");
        if (TextUtils.isEmpty(adUnitId)) {
            adImage.setVisibility(View.GONE);
            rewardDescLayout.setVisibility(View.VISIBLE);
            rewardDescText.setVisibility(View.GONE);
            loadNativeAd("30001");
        }
    }

    private void bindClickListeners() {
        actionButton.setOnClickListener(new View.OnClickListener() {
            // Guard local to this listener: a second ad-path click within 3000 ms only shows a
            // toast, so overlapping ad requests are not started.
            private boolean clickedRecently = false;

            @Override
            public void onClick(View v) {
                // Guide path, taken after a successful video or when there is no unit id: it
                // notifies guideListener, reports the click and closes.
                if (watchedVideo
                        || TextUtils.isEmpty(adUnitId)) {
                    if (guideListener != null) {
                        guideListener.onClickGuide();
                    }
                    StatisticsUtils.report("tongyongzhongjiesuoyuyinbao_page", "go_luck_draw_click", "from", source);
                    dismiss();
                } else {
                    if (clickedRecently) {
                        ToastUtils.show("请勿重复点击");
                        return;
                    }
                    StatisticsUtils.report("tongyongzhongjiesuoyuyinbao_page", "happy_get_click", "from", source);
                    clickedRecently = true;
                    // The reset is posted on the button's own handler, so it runs on the UI thread
                    // 3 s later whether or not the ad has loaded.
                    actionButton.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            clickedRecently = false;
                        }
                    }, 3000);
                    onActionClicked();
                }
            }
        });
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void bindViews() {
        actionButton = rootView.findViewById(R.id.voice_dialog_reward_part_acquire_part_tv);
        rewardDescText = rootView.findViewById(R.id.voice_dialog_reward_part_reward_desc_tv);
        closeIcon = rootView.findViewById(R.id.voice_dialog_reward_part_iv_close);
        adImage = rootView.findViewById(R.id.voice_dialog_reward_part_acquire_ad_iv);
        rewardDescLayout = rootView.findViewById(R.id.voice_dialog_reward_part_reward_desc_ll);
        adContainer = rootView.findViewById(R.id.voice_reward_part_ad_container_rl);
    }

    private void onActionClicked() {
        // A ready ad goes through RewardAdManager's callback. Otherwise a loading dialog is shown
        // while RewardAdManager.show() fetches one.
        if (RewardAdManager.isReady(adUnitId)) {
            showRewardAd();
        } else {
            loadAndShowAd();
        }
    }

    /**
     * Registers a listener with the app's RewardAdManager wrapper for this unit, then calls the
     * library's loadAd for the same unit; the dialog reacts only through that listener.
     */
    private void showRewardAd() {
        com.easy.songs.utils.RewardAdManager.getInstance().addRewardCallback(adUnitId, new RewardAdManager.RewardAdListener() {
            @Override
            public void onAdLoaded(AdShowable adShowable) {
                // Plays the video, closes any DialogManager loading dialog and requests a fresh
                // native ad into adContainer.
                adShowable.show();
                DialogManager.getInstance().dismiss();
                loadNativeAd("30001");
            }

            @Override
            public void onAdError(String s) {
                // On failure watchedVideo stays false, so the next click after the 3 s guard tries
                // again.
                ToastUtils.show("非常抱歉，加载广告失败了,请检查网络后稍后再试");
                DialogManager.getInstance().dismiss();
                FlyTypeController.getInstance().reduceRemainCount(1, 10);
            }

            @Override
            public void onAdFinish(boolean success) {
                LuckyCatRewardDialog.this.onVideoResult(success);
            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClosed() {

            }
        });
        RewardAdManager.loadAd(adUnitId);
    }

    /**
     * Uses the application context from AppManager for the load, with callbacks identical to
     * showRewardAd's.
     */
    private void loadAndShowAd() {
        DialogManager.getInstance().show(appContext, false, "正在加载广告...");
        RewardAdManager.RewardAdListener listener = new RewardAdManager.RewardAdListener() {

            @Override
            public void onAdLoaded(AdShowable adShowable) {
                adShowable.show();
                DialogManager.getInstance().dismiss();
                loadNativeAd("30001");
            }

            @Override
            public void onAdError(String s) {
                ToastUtils.show("非常抱歉，加载广告失败了,请检查网络后稍后再试");
                DialogManager.getInstance().dismiss();
                FlyTypeController.getInstance().reduceRemainCount(1, 10);
            }

            @Override
            public void onAdFinish(boolean success) {
                LuckyCatRewardDialog.this.onVideoResult(success);
            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClosed() {

            }
        };
        RewardAdManager.loadAd(AppManager.getInstance().getContext(), adUnitId, listener);
    }

    /**
     * A false result only shows a toast and changes nothing. On true, the reward is applied, the
     * listener is told and the button is relabelled: position 1003 gets one label, any other
     * position the other.
     */
    private void onVideoResult(boolean result) {
        if (!result) {
            ToastUtils.show("视频播放失败了哦~请稍后再试");
            return;
        }
        if (drawConfig.getRewardId() == 102) {
            // getUser() is dereferenced unchecked, so a user must be loaded; for example, a chance
            // count of 2 is saved as 3 under the given reason text.
            UserInfo user = UserDataManager.getInstance().getUser();
            user.setFreeUnlockChance(user.getFreeUnlockChance() + 1);
            UserDataManager.getInstance().refreshUserInfo(user, "luckyDrawEnd free unlock");
        }
        if (watchVideoListener != null) {
            watchVideoListener.onWatchVideoSuccess();
        }
        watchedVideo = true;
        rewardDescLayout.setVisibility(View.VISIBLE);
        rewardDescText.setVisibility(View.GONE);
        if (drawConfig.getPosition() == 1003) {
            actionButton.setText("再抽一次");
        } else {
            actionButton.setText("领取");
        }
        adImage.setVisibility(View.GONE);
    }

    /**
     * Asks for one native ad with width -1 and height 180; the container is shown only when an ad
     * arrives, and errors leave it as it was.
     */
    private void loadNativeAd(String unitId) {
        NativeAdLoader nativeAdLoader = new NativeAdLoader(getContext(), unitId, R.layout.voice_layout_native_ad_view_sample);
        nativeAdLoader.setAdListener(new NativeAdLoader.AdResultCallback() {
            @Override
            public void onAdLoaded(NativeAd nativeAd) {
                adContainer.setVisibility(View.VISIBLE);
                nativeAd.show(adContainer);
            }

            @Override
            public void onAdError(AdError2 adError2) {
            }

            @Override
            public void onAdClicked() {

            }
        });
        nativeAdLoader.setAdSize(-1, 180);
        nativeAdLoader.loadAd(1);
    }

    public LuckyCatRewardDialog setGuideListener(OnGuideClickListener guideListener) {
        this.guideListener = guideListener;
        return this;
    }

    public interface OnWatchVideoListener {
        void onWatchVideoSuccess();
    }

    public interface OnGuideClickListener {
        void onClickGuide();
    }
}
