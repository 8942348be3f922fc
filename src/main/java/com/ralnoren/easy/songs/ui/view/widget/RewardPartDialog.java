/*
 * Shows the reward from a lucky-cat draw of phone parts. When an ad scene is given, the user must
 * watch a rewarded video before the part is granted. createWithSource stores the scene; create
 * leaves it null, which turns the dialog into a plain confirm screen that also loads a native ad.
 * The acquire button runs onAcquireClicked, which either shows a ready video or loads one behind a
 * loading dialog. Both paths end in onRewardVideoResult, which grants the reward, sets the
 * rewarded flag and redraws the texts. After that, the same button only confirms and dismisses.
 */
package com.ralnoren.easy.songs.ui.view.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.easy.songs.R;
import com.syretec.common.app.AppManager;
import com.syretec.common.utils.LogUtils2;
import com.syretec.common.utils.StatisticsUtils;
import com.syretec.common.utils.ToastUtils;
import com.ralnoren.easy.songs.core.DialogManager;
import com.ralnoren.easy.songs.manager.FlyTypeController;
import com.ralnoren.easy.songs.manager.UserDataManager;
import com.ralnoren.easy.songs.model.LuckCatDrawItem;
import com.ralnoren.easy.songs.model.UserInfo;
import com.ralnoren.easy.songs.ui.view.activity.ActiveLuckyPhoneDrawActivity;
import com.easy.songs.utils.LuckyPhoneRewards;
import com.easy.songs.utils.RewardAdManager;

import mobi.android.nad.AdError2;
import mobi.android.nad.AdShowable;
import mobi.android.nad.NativeAd;
import mobi.android.nad.NativeAdLoader;
import mobi.android.nad.RewardedVideoAd;

public class RewardPartDialog extends Dialog {

    /**
     * The draw item whose label, position, reward id and part type drive every text and branch. It
     * is dereferenced without null checks.
     */
    private LuckCatDrawItem luckyConfig;
    /**
     * Set only after a successful video. Once true, the acquire button stops starting ads and only
     * confirms.
     */
    private boolean rewarded = false;
    private TextView acquireButton;
    private TextView rewardDescText;//描述
    private TextView signDayText;//已签到
    private ImageView closeButton;
    private ImageView adImage;
    private View contentView;
    private RelativeLayout adContainer;
    /**
     * Rewarded-video scene. Null or empty means no video is required and the button confirms
     * directly.
     */
    private String adScene;
    /**
     * Used only as the "from" parameter of statistics events.
     */
    private String fromSource;
    private Context context;
    private TextView partCountText;
    private ProgressBar progressBar;

    public void setRewardListener(RewardGrantedListener listener) {
        this.rewardListener = listener;
    }

    private RewardGrantedListener rewardListener;

    /**
     * Returns null when the activity is null or finishing, so callers must check. The returned
     * dialog is already showing and has no ad scene.
     */
    public static RewardPartDialog create(Activity activity, LuckCatDrawItem luckCatDrawItem) {
        if (activity != null && !activity.isFinishing()) {
            RewardPartDialog rewardPartDialog = new RewardPartDialog(activity, luckCatDrawItem);
            rewardPartDialog.configureWindow();
            rewardPartDialog.setCancelable(false);
            rewardPartDialog.setCanceledOnTouchOutside(false);
            return rewardPartDialog;
        }
        return null;
    }

    /**
     * Unlike create, this does not check the context and uses the default dialog theme. The source
     * becomes the ad scene that puts the reward behind a video.
     */
    public static RewardPartDialog createWithSource(Context context, String source, LuckCatDrawItem luckCatDrawItem) {
        RewardPartDialog rewardPartDialog = new RewardPartDialog(context, source, luckCatDrawItem);
        rewardPartDialog.configureWindow();
        rewardPartDialog.setCancelable(false);
        rewardPartDialog.setCanceledOnTouchOutside(false);
        return rewardPartDialog;
    }

    /**
     * show() runs first so the window exists. The dialog is then made full width, wrap-content
     * height and centred, with a transparent background.
     */
    private void configureWindow() {
        show();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            window.setBackgroundDrawableResource(android.R.color.transparent);
            if (params != null) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.gravity = Gravity.CENTER;
            }
            window.setAttributes(params);
        }
    }

    private RewardPartDialog(Context context, LuckCatDrawItem luckCatDrawItem) {
        super(context, R.style.voice_common_dialog_style);
        this.luckyConfig = luckCatDrawItem;
        initView(context);
    }

    private RewardPartDialog(Context context, String source, LuckCatDrawItem luckCatDrawItem) {
        super(context);
        this.luckyConfig = luckCatDrawItem;
        this.adScene = source;
        initView(context);
    }

    /**
     * findViews must run before bindClickListeners and bindRewardInfo, since both use the fields
     * it fills. The context is kept for formatting strings later.
     */
    private void initView(Context context) {
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.voice_dialog_layout_reward_part, null);
        findViews();
        bindClickListeners();

        bindRewardInfo();
        setContentView(contentView);
        StatisticsUtils.logEventWithParam("tongyongzhongsuipian_page", "page_show", "from", fromSource);
    }

    public RewardPartDialog setFromSource(String from) {
        fromSource = from;
        return this;
    }


    /**
     * 绑定奖励信息
     */
    private void bindRewardInfo() {
        // The sign info is read up front for the position 1001 branch; the user and the sign info
        // are used without null checks.
        UserInfo.SignInfo signInfo = UserDataManager.getInstance().getUser().getSignInfo();
        rewardDescText.setText(luckyConfig.getLabel());
        //签到的描述
        signDayText.setVisibility(View.GONE);
        int sceneType = luckyConfig.getPosition();
        LogUtils2.d("sceneType = " + sceneType);
        // Position 1003 relabels the button and position 1001 shows the sign-in day count. Any
        // other position keeps the layout's default label and leaves the sign text hidden.
        if (sceneType == 1003) {
            acquireButton.setText("领取奖励");
        } else if (sceneType == 1001) {
            signDayText.setVisibility(View.VISIBLE);
            String signText = "已签到" + signInfo.getCurrentSignDay() + "天";
            signDayText.setText(signText);
        }
        // Without an ad scene, the ad image is hidden and the label is set again, overriding the
        // earlier branch: 开心收下 by default, or 再抽一次 for position 1003. Only this path loads the
        // native ad at construction.
        if (TextUtils.isEmpty(adScene)) {
            adImage.setVisibility(View.GONE);
            acquireButton.setText("开心收下");
            if (luckyConfig.getPosition() == 1003) {
                acquireButton.setText("再抽一次");
            }
            loadAd("30001");
        }

        double partCount = UserDataManager.getInstance().getUser().getLuckyCatInfo().getPartPhoneCount();
        partCountText.setText(String.format(context.getString(R.string.voice_current_phone_part_count), ActiveLuckyPhoneDrawActivity.formatDouble(partCount)));
        // Progress is the part count times 100, truncated to int. For example, 1.5 parts gives 150
        // and 0.257 gives 25.
        progressBar.setProgress((int) (partCount * 100));
    }

    /**
     * 绑定点击事件
     */
    private void bindClickListeners() {
        acquireButton.setOnClickListener(new View.OnClickListener() {
            // Debounce flag owned by this listener and separate from rewarded. It only guards the
            // branch that starts an ad.
            private boolean clickedRecently = false;

            @Override
            public void onClick(View v) {
                // Confirm path, taken after the reward or when no scene exists. The guide listener
                // runs before dismiss, and the event is logged on every such tap.
                if (rewarded || TextUtils.isEmpty(adScene)) {
                    if (guideListener != null) {
                        guideListener.onClickGuide();
                    }
                    StatisticsUtils.logEventWithParam("tongyongzhongsuipian_page", "happy_get_click", "from", fromSource);
                    dismiss();
                } else if (clickedRecently) {
                    ToastUtils.show("请勿重复点击");
                } else {
                    StatisticsUtils.logEventWithParam("tongyongzhongsuipian_page", "collect_the_fragment_click", "from", fromSource);
                    clickedRecently = true;

                    // Clears the debounce after 3000 ms. For example, a second tap one second
                    // after the first shows the repeat-click toast. A tap four seconds later
                    // starts another ad attempt if no reward has been granted yet.
                    acquireButton.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            clickedRecently = false;
                        }
                    }, 3000L);
                    onAcquireClicked();
                }
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 找到Views
     */
    private void findViews() {
        acquireButton = contentView.findViewById(R.id.voice_dialog_reward_part_acquire_part_tv);
        rewardDescText = contentView.findViewById(R.id.voice_dialog_reward_part_reward_desc_tv);
        signDayText = contentView.findViewById(R.id.voice_dialog_reward_part_sign_day_tv);
        closeButton = contentView.findViewById(R.id.voice_dialog_reward_part_iv_close);
        adImage = contentView.findViewById(R.id.voice_dialog_reward_part_acquire_ad_iv);
        adContainer = contentView.findViewById(R.id.voice_reward_part_ad_container_rl);
        partCountText = contentView.findViewById(R.id.voice_activity_lucky_phone_part_count_tv);
        progressBar = contentView.findViewById(R.id.voice_activity_lucky_phone_part_pb);
    }


    /**
     * 领取碎片：激励视频已就绪则直接播放，否则先加载
     */
    private void onAcquireClicked() {
        // Readiness is checked per scene. If the video is not ready, the code falls back to
        // loading it behind a loading dialog, which a callback later dismisses.
        if (RewardedVideoAd.isReady(adScene)) {
            showRewardVideo();
        } else {
            loadAdWithLoading();
        }
    }

    /**
     * 看广告
     */
    private void showRewardVideo() {
        // The callback is registered with RewardAdManager under the scene before show is called,
        // so this scene's video events reach this dialog.
        RewardAdManager.getInstance().addRewardCallback(adScene, new RewardedVideoAd.RewardAdListener() {
            @Override
            public void onAdLoaded(AdShowable ad) {
                ad.show();
                //show之后消除弹窗
                DialogManager.getInstance().dismiss();
                loadAd("30001");
            }

            @Override
            public void onAdFailed(String errorMsg) {
                ToastUtils.show("非常抱歉，加载广告失败了,请检查网络后稍后再试");
                //加载广告失败 弹窗消失
                DialogManager.getInstance().dismiss();
                FlyTypeController.getInstance().reduceRemainCount(1, 10);
            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onVideoSkipped() {
                // Skipping grants nothing. The user only gets a hint toast and can tap again once
                // the debounce clears.
                showWatchVideoTip();
            }

            @Override
            public void onVideoFinished(boolean success) {
                // Both success and failure go to onRewardVideoResult, which handles the failed
                // case with a toast.
                onRewardVideoResult(success);
            }
        });
        RewardedVideoAd.show(adScene);
    }

    /**
     * The loading dialog is managed through DialogManager rather than this dialog, and the
     * callbacks that end the flow dismiss it.
     */
    private void loadAdWithLoading() {
        DialogManager.getInstance().show(context, false, "正在加载广告...");
        final RewardedVideoAd.RewardAdListener rewardAdListener = new RewardedVideoAd.RewardAdListener() {
            @Override
            public void onAdLoaded(AdShowable ad) {
                ad.show();
                //show之后消除弹窗
                DialogManager.getInstance().dismiss();
                loadAd("30001");
            }

            @Override
            public void onAdFailed(String errorMsg) {
                ToastUtils.show("非常抱歉，加载广告失败了,请检查网络后稍后再试");
                //加载广告失败 弹窗消失
                DialogManager.getInstance().dismiss();
                FlyTypeController.getInstance().reduceRemainCount(1, 10);
            }


            @Override
            public void onAdClosed() {
            }

            @Override
            public void onVideoSkipped() {
                showWatchVideoTip();
            }

            @Override
            public void onVideoFinished(boolean success) {
                onRewardVideoResult(success);
            }
        };
        // The load uses the application-wide context from AppManager rather than this dialog's
        // context.
        RewardedVideoAd.load(AppManager.getInstance().getContext(), adScene, rewardAdListener);
    }

    private void showWatchVideoTip() {
        ToastUtils.show("观看完视频就可以领取奖励了哦~");
    }


    /**
     * 加载原生广告
     */
    private void loadAd(String unitId) {
        // Each call creates a new loader. A loaded ad makes the container visible and renders into
        // it, while an error leaves the container as it was.
        NativeAdLoader adLoader = new NativeAdLoader(getContext(), unitId, R.layout.voice_layout_native_ad_view_sample);
        adLoader.setAdListener(new NativeAdLoader.AdResultCallback() {

            @Override
            public void onAdLoaded(NativeAd ad) {
                adContainer.setVisibility(View.VISIBLE);
                //成功拿到广告
                ad.show(adContainer);
            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdError(AdError2 adError) {
            }
        });
        adLoader.setAdSize(295, -1);
        adLoader.loadAd(1);
    }

    /**
     * 激励视频结果，成功则发放碎片奖励
     */
    private void onRewardVideoResult(boolean result) {
        // A failed video grants nothing and leaves rewarded false, so the button keeps offering
        // the video.
        if (!result) {
            ToastUtils.show("视频播放失败了哦~请稍后再试");
            return;
        }

        // Reward id 102 adds one free unlock chance to the cached user and then refreshes it.
        // Every other id adds a part of the item's draw part type.
        if (luckyConfig.getRewardId() == 102) {
            UserInfo cacheUserInfo = UserDataManager.getInstance().getUser();
            cacheUserInfo.setFreeUnlockChance(cacheUserInfo.getFreeUnlockChance() + 1);
            UserDataManager.getInstance().refreshUserInfo(cacheUserInfo, "luckyDrawEnd free unlock");
        } else {
            LuckyPhoneRewards.addPart(luckyConfig.getDrawPartType());
        }


        // The listener is called after the grant calls above have returned.
        if (rewardListener != null) {
            rewardListener.onRewardGranted();
        }

        rewarded = true;

        // The new label names what the next tap does. With rewarded now true, any tap takes the
        // confirm path.
        if (luckyConfig.getPosition() == 1003) {
            acquireButton.setText("再抽一次");
        } else if (luckyConfig.getPosition() == 1001) {
            acquireButton.setText("开心收下");
        } else {
            acquireButton.setText("抽取更多碎片");
        }
        String typeString = "";
        // Maps the part type to the amount shown: 2001 to 2, 2002 to 1, 2003 to 0.5, and 2004 to
        // 0.1. Any other type leaves an empty amount after the asterisk.
        switch (luckyConfig.getDrawPartType()) {
            case 2001:
                typeString = "2";
                break;
            case 2002:
                typeString = "1";
                break;
            case 2003:
                typeString = "0.5";
                break;
            case 2004:
                typeString = "0.1";
                break;
        }

        rewardDescText.setText("获得iphone11碎片*" + typeString);
        // INVISIBLE keeps the image's space, so the layout does not shift after the reward.
        adImage.setVisibility(View.INVISIBLE);

        // Re-reads the count so the text and bar are rebuilt from current user data, as in
        // bindRewardInfo. For example, 2.4 parts gives a progress of 240.
        double partCount = UserDataManager.getInstance().getUser().getLuckyCatInfo().getPartPhoneCount();
        partCountText.setText(String.format(context.getString(R.string.voice_current_phone_part_count), ActiveLuckyPhoneDrawActivity.formatDouble(partCount)));
        progressBar.setProgress((int) (partCount * 100));
    }

    public interface RewardGrantedListener {
        void onRewardGranted();
    }

    public interface GuideClickListener {
        void onClickGuide();
    }


    /**
     * Returns this for chaining with setFromSource. The listener runs on each confirm tap, before
     * the dialog is dismissed.
     */
    public RewardPartDialog setGuideListener(GuideClickListener guideListener) {
        this.guideListener = guideListener;
        return this;
    }

    private GuideClickListener guideListener;
}
