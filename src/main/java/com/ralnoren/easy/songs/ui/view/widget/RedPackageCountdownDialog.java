/*
 * Shows a full-width red packet countdown dialog. The remaining time is derived from a configured
 * countdown and a stored start time, then ticked each second by DelayedTaskScheduler under task id
 * 1004. When the task completes, it opens RedPackageSuccessDialog and dismisses itself. Every
 * dismiss, including the close icon, cancels task 1004, so no success dialog follows a manual
 * close.
 */
package com.ralnoren.easy.songs.ui.view.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.easy.songs.R;
import com.syretec.common.utils.StatisticsUtils;
import com.syretec.common.utils.TimeFormatUtils;
import com.easy.songs.utils.ConfigUtils;
import com.easy.songs.utils.DelayedTaskScheduler;
import com.easy.songs.utils.FlyBallBase;
import com.ralnoren.easy.songs.manager.UserDataManager;
import com.ralnoren.easy.songs.model.ActiveRemoteConfig;

/**
 * 抢红包弹窗倒计时
 */
public class RedPackageCountdownDialog extends Dialog {

    private View rootView;
    private ImageView closeIcon;
    private TextView countdownText;
    private TextView couponsText;

    /**
     * Returns nothing, so callers cannot hold or dismiss this dialog themselves.
     */
    public static void display(Activity activity) {
        RedPackageCountdownDialog dialog = new RedPackageCountdownDialog(activity);
        dialog.configureWindow();
    }

    /**
     * show() comes first so the window exists; the size is full width and content height, centred.
     */
    private void configureWindow() {
        show();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            if (lp != null) {
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.gravity = Gravity.CENTER;
            }
        }
    }

    private RedPackageCountdownDialog(Context context) {
        super(context);
        initView(context);
    }

    /**
     * The countdown is scheduled inside the constructor, so it starts before show() is called by
     * display.
     */
    private void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.voice_dialog_acquire_red_package_count_down, null);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        }
        bindViews();
        setListeners();
        startCountdown();
        StatisticsUtils.report("voice_pack_page", "rob_page_show");
        setContentView(rootView);
    }

    private void bindViews() {
        this.countdownText = rootView.findViewById(R.id.voice_dialog_red_package_count_down_tv);
        this.couponsText = rootView.findViewById(R.id.voice_dialog_acquire_red_package_coupons_tv);
        this.closeIcon = rootView.findViewById(R.id.voice_acquire_red_package_coupons_close_iv);
    }

    /**
     * Remaining seconds are the configured countdown minus whole seconds since the start time; abs
     * keeps elapsed non-negative if the stored time is ahead of now. For example, countDown 600
     * with a start 125500 ms ago gives 600 - 125 = 475, scheduled as 475000 ms with 1000 ms ticks.
     */
    private void startCountdown() {
        ActiveRemoteConfig activeRemoteConfig = UserDataManager.getInstance().getAccount();
        long countDown = ActiveRemoteConfig.RedPackageHelper.getRedPackageCountDown(activeRemoteConfig);
        long startTime = ConfigUtils.VoiceRedPacketState.getOrInitCreateTime();
        long remaining = countDown - Math.abs(System.currentTimeMillis() - startTime) / 1000L;
        countdownText.setText(String.format(" %s", TimeFormatUtils.format(remaining)));
        couponsText.setText(String.format(getContext().getString(R.string.voice_red_package_coupons_price), String.valueOf(ActiveRemoteConfig.RedPackageHelper.getRedPackageCouponPrice(activeRemoteConfig))));

        DelayedTaskScheduler.getInstance().schedule(new FlyBallBase(1004, remaining * 1000, 1000) {
            @Override
            public void flyOnce() {
                countdownText.setVisibility(View.GONE);
                RedPackageSuccessDialog.display(getContext());
                dismiss();
            }

            @Override
            public void onDurationChanged(long millisUntilFinished) {
                // Ticks report milliseconds; integer division drops the fraction, so 4999 ms shows
                // as 4 seconds.
                countdownText.setText(String.format(" %s", TimeFormatUtils.format(millisUntilFinished / 1000)));
            }
        });
    }

    /**
     * Also runs for the dismiss inside flyOnce, so cancelling task 1004 there is harmless.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        DelayedTaskScheduler.getInstance().cancel(1004);
    }

    private void setListeners() {
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RedPackageCountdownDialog.this.dismiss();
            }
        });
        // Taps on the root only report a statistics event and do not close the dialog.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtils.report("voice_pack_page", "rob_click");
            }
        });
    }
}
