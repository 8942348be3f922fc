/*
 * Shows a full-screen prompt that cannot be cancelled by back or an outside tap, offering two ways
 * past a locked feature: watching a reward ad or opening the VIP screen, with a banner ad loaded
 * into the same layout. create returns null when the remote config reports voice content as free;
 * otherwise the dialog is already showing when it is returned. The ad button leads to
 * onUnlockClicked, which blocks repeat taps with the requesting flag, shows a loading dialog
 * through DialogManager and picks one of two RewardAdHelper flows by mode. On success the loading
 * dialog goes, the callback runs and this dialog closes; on failure this dialog stays open.
 */
package com.ralnoren.easy.songs.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.ad.sdk.AdManager;
import com.ad.sdk.ad.BannerAd;
import com.ad.sdk.listener.BannerAdListener;
import com.android.easy.songs.R;
import com.syretec.common.utils.DensityUtils;
import com.syretec.common.utils.ToastUtils;
import com.ralnoren.easy.songs.core.DialogManager;
import com.ralnoren.easy.songs.model.ActiveRemoteConfig;
import com.ralnoren.easy.songs.ui.view.activity.VipOpenActivity;
import com.easy.songs.utils.RewardAdHelper;

public class VipGuideDialog extends Dialog {

    private final Context context;
    private final UnlockCallback callback;
    private final String sourceTag;
    private final int mode;

    private ViewGroup adContainer;
    private ViewGroup adView;
    private View adButton;
    private View vipButton;

    /**
     * Set before a reward request starts and cleared in both onSuccess and onFailure of either
     * flow, so a second tap while a request is pending only shows a toast.
     */
    private boolean requesting = false;

    public interface UnlockCallback {
        void onUnlocked();
    }

    /**
     * Callers must handle the null return; setFullScreen calls show(), so the dialog is visible by
     * the time it is returned.
     */
    public static VipGuideDialog create(Context context, String sourceTag, int mode, UnlockCallback callback) {
        if (ActiveRemoteConfig.CommonConfigHelper.isVoiceAllFreeNow()) {
            return null;
        }
        VipGuideDialog dialog = new VipGuideDialog(context, callback, sourceTag, mode);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setFullScreen();
        return dialog;
    }

    /**
     * Shows the dialog first, then stretches its window to match the parent in both directions,
     * centred.
     */
    private void setFullScreen() {
        show();

        Window window = this.getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            if (attributes != null) {
                attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
                attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
                attributes.gravity = Gravity.CENTER;
            }
            window.setAttributes(attributes);
        }
    }

    public VipGuideDialog(Context context, UnlockCallback callback, String sourceTag, int mode) {
        super(context);
        this.context = context;
        this.callback = callback;
        this.sourceTag = sourceTag;
        this.mode = mode;
        // Runs inside the constructor, so the banner request starts before create calls show().
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_vip_guide, null);

        Window window = this.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("")));
        }

        adButton = view.findViewById(R.id.dialog_vip_guide_ad_btn);
        vipButton = view.findViewById(R.id.dialog_vip_guide_vip_btn);

        adContainer = view.findViewById(R.id.adViewGroup);
        adView = view.findViewById(R.id.adView);
        view.findViewById(R.id.dialog_vip_guide_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        bindClicks();
        loadBannerAd();

        setContentView(view);
    }

    private void bindClicks() {
        adButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The free check is repeated at click time instead of relying on create's check.
                // When it passes, the callback runs without the reward flow and without dismissing
                // the dialog.
                if (ActiveRemoteConfig.CommonConfigHelper.isVoiceAllFreeNow()) {
                    callback.onUnlocked();
                } else {
                    onUnlockClicked();
                }
            }
        });
        vipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the VIP screen and closes the dialog without calling the unlock callback.
                VipOpenActivity.start(getContext(), "");
                dismiss();
            }
        });
    }

    private void onUnlockClicked() {
        if (requesting) {
            ToastUtils.show("");
            return;
        }

        requesting = true;

        DialogManager.getInstance().show(context, true, "");

        // Mode 1 unlocks through the activity-bound flow, other modes through the timed unlock.
        if (mode == 1) {
            // The cast requires the context to be an Activity whenever mode is 1; any other
            // context throws ClassCastException here.
            RewardAdHelper.INSTANCE.showUnlockLoading((Activity) context, sourceTag, new RewardAdHelper.UnlockListener() {
                @Override
                public void onSuccess() {
                    requesting = false;

                    DialogManager.getInstance().dismiss();
                    callback.onUnlocked();
                    dismiss();
                }

                @Override
                public void onFailure() {
                    requesting = false;
                    DialogManager.getInstance().dismiss();
                    com.blankj.utilcode.util.ToastUtils.showShort("");
                }
            });

        } else {
            RewardAdHelper.INSTANCE.unlockFunction(sourceTag, mode, 3000L, new RewardAdHelper.UnlockListener() {

                @Override
                public void onSuccess() {
                    requesting = false;

                    DialogManager.getInstance().dismiss();
                    callback.onUnlocked();
                    dismiss();
                }

                @Override
                public void onFailure() {
                    // The dialog is left open after a failure, so the user can tap either button
                    // again.
                    requesting = false;
                    DialogManager.getInstance().dismiss();
                    com.blankj.utilcode.util.ToastUtils.showShort("");
                }
            });
        }
    }

    private void loadBannerAd() {

        // Banner width is the screen width less 55, so a 1080-wide screen requests a 1025-wide
        // banner.
        int widthPx = (int) (DensityUtils.getScreenWidth(getContext()) - 55);
        final String adId = "";
        AdManager.loadBanner(getContext(), widthPx, -1, adId, new BannerAdListener() {

            @Override
            public void onAdLoaded(BannerAd bannerAd) {
                // Any earlier banner is removed before the new one is shown, so repeated loads
                // never stack. On error the container is left unchanged.
                adContainer.setVisibility(View.VISIBLE);
                if (adView.getChildCount() > 0) {
                    adView.removeAllViews();
                }
                bannerAd.show(adView);
            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onError(String message) {

            }
        });
    }
}
