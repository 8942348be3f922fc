/*
 * Shows a non-cancelable success dialog with a native ad slot, an again button and a close button
 * hidden behind a short countdown. initView posts the first handler message after 2000 ms. Each
 * message lowers remainingSeconds and reposts after 1300 ms until the count reaches zero. The
 * again button dismisses first and then calls the listener set through setAgainListener.
 */
package com.ralnoren.easy.songs.ui.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.easy.songs.R;
import mobi.android.nad.AdError2;
import mobi.android.nad.NativeAd;
import mobi.android.nad.NativeAdLoader;

public class TaskAcquireSuccessDialog extends Dialog {

    private TextView countdownText;
    private RelativeLayout countdownRoot;
    private RelativeLayout adContainer;
    private ImageView closeButton;
    private OnAgainListener listener;
    // Counts down, then replaces the countdown with the close button
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Starting from 3, the messages show 2, then 1, then reach 0; the close button appears
            // about 2000 + 1300 + 1300 = 4600 ms after construction.
            remainingSeconds--;
            if (remainingSeconds == 0) {
                countdownRoot.setVisibility(View.GONE);
                closeButton.setVisibility(View.VISIBLE);
            } else {
                countdownText.setText(String.valueOf(remainingSeconds));
                countdownHandler.sendEmptyMessageDelayed(1, 1300);
            }
        }
    };
    /**
     * Read only when a message arrives, by which time field initialisation has set it to 3.
     */
    private int remainingSeconds = 3;

    public static TaskAcquireSuccessDialog create(Context context) {
        TaskAcquireSuccessDialog dialog = new TaskAcquireSuccessDialog(context);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.configureWindow();
        return dialog;
    }

    private void configureWindow() {
        show();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setBackgroundDrawableResource(android.R.color.transparent);
            if (lp != null) {
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;   // 高度
                lp.width = WindowManager.LayoutParams.WRAP_CONTENT; // 宽度
                lp.gravity = Gravity.CENTER; // 中心
            }
        }
    }

    private TaskAcquireSuccessDialog(Context context) {
        super(context);
        initView(context);
        // Runs after initView because onAdLoaded writes into adContainer, which initView fills.
        loadNativeAd();
    }

    private void loadNativeAd() {
        NativeAdLoader nativeAdLoader = new NativeAdLoader(getContext(), "30001", R.layout.voice_layout_native_ad_view_sample);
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
        // Passes width 330 and height -1; the container stays hidden unless an ad loads.
        nativeAdLoader.setAdSize(330, -1);
        nativeAdLoader.loadAd(1);
    }

    private void initView(Context context) {
        View layout = LayoutInflater.from(context).inflate(R.layout.voice_dialog_layout_task_acquire_success, null);

        countdownRoot = layout.findViewById(R.id.voice_dialog_task_acquire_count_down_root);
        adContainer = layout.findViewById(R.id.voice_dialog_task_ad_container_rl);
        closeButton = layout.findViewById(R.id.voice_dialog_task_acquire_close);
        countdownText = layout.findViewById(R.id.voice_dialog_task_acquire_count_down_tv);

        closeButton.setOnClickListener(this::onCloseClicked);
        layout.findViewById(R.id.voice_dialog_lucky_cat_again_btn).setOnClickListener(this::onAgainClicked);

        setContentView(layout);

        countdownHandler.sendEmptyMessageDelayed(1, 2000);
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    /**
     * Without a listener the button simply closes the dialog.
     */
    private void onAgainClicked(View view) {
        dismiss();
        if (listener != null) {
            listener.onAgain();
        }
    }

    public TaskAcquireSuccessDialog setAgainListener(OnAgainListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnAgainListener {
        void onAgain();
    }
}
