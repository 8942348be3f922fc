/*
 * Shows a coupon dialog with the coupon price for the current account, a button that opens the VIP
 * screen and a close button that can appear late. display creates the dialog, and the constructor
 * fills the content, marks the red packet dialog as shown in ConfigUtils and logs a show event.
 * display then calls setupWindow, which shows the window. The context field is read by the use
 * button and cleared in dismiss.
 */
package com.ralnoren.easy.songs.ui.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.easy.songs.R;
import com.ralnoren.easy.songs.model.ActiveRemoteConfig;
import com.ralnoren.easy.songs.manager.UserDataManager;
import com.ralnoren.easy.songs.ui.view.activity.VipOpenActivity;
import com.easy.songs.utils.ConfigUtils;
import com.syretec.common.utils.StatisticsUtils;

public class RedPackageSuccessDialog extends Dialog {

    private View contentView;
    private TextView couponDescView;
    private TextView couponView;
    private Context context;

    /**
     * Neither back presses nor outside touches close the dialog, so it closes only through the use
     * button or the close button.
     */
    public static void display(Context context) {
        RedPackageSuccessDialog dialog = new RedPackageSuccessDialog(context);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setupWindow();
    }

    /**
     * Calls show() first, then edits the window's layout params to full width, wrapped height and
     * centred.
     */
    private void setupWindow() {
        show();
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            if (lp != null) {
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.gravity = Gravity.CENTER;
            }
        }
    }

    private RedPackageSuccessDialog(Context context) {
        super(context);
        this.context = context;
        setupContent(context);
    }

    /**
     * bindViews must run before showCoupons, which writes into the two TextViews it looks up; the
     * shown flag and the show event are recorded at construction time, not when the window
     * appears.
     */
    private void setupContent(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.voice_dialog_acquire_red_package_success, null);
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        }
        bindViews();
        setupButtons();
        showCoupons();
        ConfigUtils.VoiceRedPacketState.setRedPacketDialogShown();
        StatisticsUtils.onEvent("red_envelope_coupon_page", "use_now_show");
        setContentView(contentView);
    }

    /**
     * The account's price is turned into a string once and reused as both the large number and the
     * argument to the formatted description.
     */
    private void showCoupons() {
        String couponPriceValue = String.valueOf(ActiveRemoteConfig.RedPackageHelper.getRedPackageCouponPrice(UserDataManager.getInstance().getAccount()));
        couponView.setText(couponPriceValue);
        couponDescView.setText(String.format(getContext().getString(R.string.voice_red_package_coupons_send_desc), couponPriceValue));
    }

    private void bindViews() {
        couponDescView = contentView.findViewById(R.id.voice_dialog_acquire_red_package_success_coupons_desc_tv);
        couponView = contentView.findViewById(R.id.voice_dialog_acquire_red_package_success_coupons_tv);
    }

    private void setupButtons() {
        contentView.findViewById(R.id.voice_dialog_acuqire_red_package_use_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Launches the VIP screen before dismiss, because dismiss sets context to null and
                // this call reads it.
                VipOpenActivity.start(context,"red_package");
                StatisticsUtils.onEvent("red_envelope_coupon_page", "use_now_click");
                dismiss();
            }
        });
        // The close button appears with a delay only the first time
        if (!ConfigUtils.VoiceAppState.isPopupShown("red_p_a_c_r_s_u_s")) {
            // The key is saved before the 3000 ms delay, so if the dialog is closed during the
            // wait, the next display still shows the close button at once.
            ConfigUtils.VoiceAppState.setPopupShown("red_p_a_c_r_s_u_s");
            contentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showCloseButton();
                }
            },3000L);
        } else {
            showCloseButton();
        }
    }

    /**
     * The close icon becomes visible and only then gets its click listener, so while the delay
     * runs the user cannot close the dialog this way.
     */
    private void showCloseButton() {
        View closeIv = contentView.findViewById(R.id.voice_dialog_acuqire_red_package_use_close_iv);
        closeIv.setVisibility(View.VISIBLE);
        closeIv.setOnClickListener(this::onCloseClick);
    }

    private void onCloseClick(View view) {
        StatisticsUtils.onEvent("red_envelope_coupon_page", "close_click");
        dismiss();
    }

    /**
     * Drops the stored context once the window is dismissed.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        context = null;
    }
}
