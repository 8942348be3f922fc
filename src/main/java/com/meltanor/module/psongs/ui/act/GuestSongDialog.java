/*
 * Builds a full-screen revive dialog that only its close icon, its next button or a completed
 * reward ad dismiss, and tunes its texts, image and buttons by reviveType and VIP status. The
 * dialog and the caller's listener sit in static fields, so the click handlers and the reward-ad
 * callback always act on the most recently shown dialog. The revive button loads and shows a
 * reward ad and reports success through the listener. The next button reports a cancel. For type
 * 1, unless voices are all free for the account, a banner ad loads and the next button counts down
 * for four seconds.
 */
package com.meltanor.module.psongs.ui.act;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.easy.songs.R;
import com.meltanor.module.psongs.model.GameConfig;
import com.fentalix.otk.ad.util.AdUtil;
import com.fentalix.otk.core.util.ActivityCheckUtil;
import com.syretec.common.utils.ToastUtils;
import com.ralnoren.easy.songs.manager.UserDataManager;
import com.ralnoren.easy.songs.model.ActiveRemoteConfig;
import com.easy.songs.utils.VipUtils;

import mobi.android.nad.AdError2;
import mobi.android.nad.AdShowable;
import mobi.android.nad.NativeAd;
import mobi.android.nad.NativeAdLoader;
import mobi.android.nad.RewardAdManager;

public class GuestSongDialog {
    /**
     * Replaced on every showReviveDialog call; onCloseClick, the close icon and the reward
     * callback dismiss whichever dialog was built last.
     */
    private static Dialog dialog;
    /**
     * Read by onCloseClick and the reward callback, so it must be set by showReviveDialog before
     * either can run.
     */
    private static ReviveListener listener;
    /**
     * Returns null only when the dialog has no window; otherwise it returns the dialog even if it
     * was not shown because the context was invalid.
     */
    public static Dialog showReviveDialog(Context context, int reviveType, GameConfig config, ReviveListener reviveListener) {
        listener=reviveListener;
        dialog = new Dialog(context, R.style.dialog_gold_coin);
        dialog.setContentView(R.layout.song_dialog_guest_song);

        // Back presses and outside touches do nothing.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        final Window window = dialog.getWindow();
        if (window == null) {
            return null;
        }
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);


        TextView tip_tv = dialog.findViewById(R.id.tip_tv);
        TextView tv_next = dialog.findViewById(R.id.tv_next);
        SongScaleTextView tv_relive = dialog.findViewById(R.id.tv_relive);
        ImageView dialog_img = dialog.findViewById(R.id.dialog_img);
        ImageView close = dialog.findViewById(R.id.guest_iv_close);

        // Any reviveType other than 1, 2 or 3 keeps the layout's default texts and visibility.
        switch (reviveType) {

            case 1:
                tv_next.setVisibility(View.GONE);
                tip_tv.setText("阿欧！这次没有猜对");
                break;
            case 2:
                tip_tv.setText("您还有0枚复活币");
                tv_relive.setText("立即领取");
                tv_next.setVisibility(View.GONE);
                dialog_img.setImageResource(R.drawable.guest_sad);
                break;
            case 3:
                tip_tv.setText("成功领取2枚复活币");
                tv_relive.setVisibility(View.GONE);
                tv_next.setText("继续闯关");
                tv_next.setBackgroundResource(R.drawable.gradient_cornergold_bg);
                dialog_img.setImageResource(R.drawable.guest_happy);
                close.setVisibility(View.GONE);
                break;

        }
        // For VIP users the revive button is hidden and the next button is forced visible, undoing
        // the GONE that types 1 and 2 set; type 1 also gets its own label.
        if (VipUtils.isVipActive()) {
            tv_relive.setVisibility(View.GONE);
            if (reviveType==1){
                tv_next.setText("再选一次");
            }
            tv_next.setVisibility(View.VISIBLE);
        }

        // Dismisses without telling the listener, unlike the next button.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        tv_relive.setOnClickListener(v -> onReviveClick(context,v));

        tv_next.setOnClickListener(view -> onCloseClick(view));

        if (reviveType == 1 && !ActiveRemoteConfig.CommonConfigHelper.isVoiceAllFree(UserDataManager.getInstance().getAccount())) {

            RelativeLayout ad_view_group = dialog.findViewById(R.id.viewGroup);
            RelativeLayout adView = dialog.findViewById(R.id.adView);
            loadBannerAd(context,ad_view_group, adView);

            // Four seconds with one-second ticks: each tick shows the remaining whole seconds,
            // e.g. 2500 ms left gives 2500 / 1000 = 2. The background cleared on each tick is not
            // restored by onFinish.
            CountDownTimer timer = new CountDownTimer(4 * 1000L, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                    tv_next.setText(millisUntilFinished / 1000 + "");
                    tv_next.setBackground(null);

                }

                @Override
                public void onFinish() {
                    tv_next.setText("下一首");
                }
            };

            timer.start();
        }
        // The dialog is built and returned either way; it is shown only for a valid context.
        if (ActivityCheckUtil.INSTANCE.isValid(context)) {
            dialog.show();
        }

        return dialog;

    }
    private static void onReviveClick(Context context,View view) {

        reviveWithAd(context);
    }
    /**
     * The listener is notified before the dialog is dismissed.
     */
    private static void onCloseClick(View view) {
        listener.onReviveCancel();
        dialog.dismiss();
    }
    /**
     * Depends on the static listener and dialog set by an earlier showReviveDialog. The ad is
     * shown as soon as it loads; load errors and closing the ad leave the dialog open.
     */
    public static void reviveWithAd(Context context) {
        if (!ActivityCheckUtil.INSTANCE.isValid(context)) return;
        RewardAdManager rewardAdLoader = new RewardAdManager();
        rewardAdLoader.loadAd(context, "10003", new RewardAdManager.RewardAdListener() {
            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdFinish(boolean success) {
                // A video left before its end earns no revive; the dialog stays open.
                if (!success) return;
                ToastUtils.show("复活成功");
                listener.onReviveSuccess();
                dialog.dismiss();

            }

            @Override
            public void onAdError(String error) {

            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdLoaded(AdShowable ad) {
                ad.show();
            }
        });
    }
    private static void loadBannerAd(Context context,RelativeLayout container, RelativeLayout adContainer) {
        // No banner for an invalid context or for VIP users.
        if (!ActivityCheckUtil.INSTANCE.isValid(context) || (VipUtils.isVipActive())) {
            return;
        }

        NativeAdLoader nativeAdLoader = new NativeAdLoader(context,
                "30001",
                R.layout.ad_layout_banner_default);
        final int marginDp = 76;
        // Ad width is the screen width after AdUtil.px2dp minus 76; if px2dp gives 360, the ad is
        // 284 wide.
        final int width = AdUtil.px2dp(context, AdUtil.getScreenWidth()) - marginDp;

        //注册AdResultCallback
        nativeAdLoader.setAdListener(new NativeAdLoader.AdResultCallback() {
            @Override
            public void onAdLoaded(NativeAd nativeAd) {
                // Loading finishes later, so the context is checked again before views are
                // touched.
                if (!ActivityCheckUtil.INSTANCE.isValid(context)) return;
                if (adContainer == null) {
                    return;
                }
                // Clears an earlier ad so only one is shown.
                if (adContainer.getChildCount() > 0) {
                    adContainer.removeAllViews();
                }
                // The outer group may start GONE and is revealed only once an ad is ready.
                if (container.getVisibility() == View.GONE) {
                    container.setVisibility(View.VISIBLE);
                }

                nativeAd.show(adContainer);
            }

            @Override
            public void onAdError(AdError2 errorCode) {

            }

            @Override
            public void onAdClicked() {
            }
        });

        //load ad
        nativeAdLoader.setAdSize(width, ViewGroup.LayoutParams.MATCH_PARENT);
        nativeAdLoader.loadAd(1);

    }
    /**
     * onReviveSuccess follows a fully watched reward ad; onReviveCancel follows the next button.
     * The close icon triggers neither.
     */
    public interface ReviveListener {
        void onReviveSuccess();
        void onReviveCancel();
    }
}
