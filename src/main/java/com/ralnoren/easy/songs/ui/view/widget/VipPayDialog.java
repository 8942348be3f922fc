/*
 * Shows a bottom-anchored, non-cancelable VIP payment sheet with the product's price, a choice of
 * two pay channels, and a countdown that closes the order when time runs out. create builds and
 * shows it. Construction inflates the layout, binds views and clicks, computes the price and
 * starts the countdown. Pressing pay stops the countdown, shows the shared DialogManager dialog
 * and calls PaymentLauncher. Success goes through VipUtils2.addVipValidDays before the listener's
 * onSuccess. Either failure calls onError, clears the paying flag and restarts the countdown from
 * the time left.
 */
package com.ralnoren.easy.songs.ui.view.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.easy.songs.R;
import com.syretec.common.net.http.error.ErrorInfo;
import com.syretec.common.net.callback.ResponseCallback;
import com.syretec.common.utils.StatisticsUtils;
import com.syretec.common.utils.TimeFormatUtils;
import com.syretec.common.utils.ToastUtils;
import com.draderen.payment.callback.PaymentCallback;
import com.draderen.payment.pay.PaymentLauncher;
import com.ralnoren.easy.songs.core.DialogManager;
import com.ralnoren.easy.songs.model.IntStringPair;
import com.ralnoren.easy.songs.model.VipCommonInfo;
import com.ralnoren.easy.songs.model.VipProduct;
import com.easy.songs.utils.DelayedTaskScheduler;
import com.easy.songs.utils.FlyBallBase;
import com.easy.songs.utils.VipPriceCalculator;
import com.easy.songs.utils.VipUtils;
import com.easy.songs.utils.VipUtils2;

import java.text.DecimalFormat;

/**
 * vip支付窗口
 */
public class VipPayDialog extends Dialog {
    /**
     * Key for the countdown task; startCountdown, startPayment and dismiss all use it, so each
     * cancel targets the task scheduled here.
     */
    private static final int ID_DELAY_CAL_LRC = 999999;
    private PayDialogListener payListener;
    private int payWay = 1;//支付方式 2-支付宝 1-微信
    /**
     * Starts at 30000 ms and is overwritten by each countdown update, so a restarted countdown
     * resumes from the last reported value instead of 30 seconds.
     */
    private long remainingMillis = 30 * 1000;

    //View
    private ImageView closeIcon, wxIcon, aliIcon;
    private TextView priceText, timeText, payButton;
    private RelativeLayout wxRoot, aliRoot;
    private Activity activity;
    /**
     * True from payment launch until a launcher or VIP-grant failure; while true, further pay taps
     * do nothing.
     */
    private boolean paying = false;
    private VipProduct product;
    /**
     * One-decimal price string; it is both displayed and sent to PaymentLauncher, so the amount
     * charged is this rounded value.
     */
    private String priceValue;
    private String eventTag;
    private String scene;
    private VipCommonInfo order;

    /**
     * The dialog is already showing when this returns, so callers attach a listener with
     * setPayListener afterwards. Back presses and outside taps cannot close it; within this class
     * only the close icon, countdown expiry and a completed VIP grant call dismiss.
     */
    public static VipPayDialog create(Activity context,
                                      VipProduct goods,
                                      VipCommonInfo orderParams,
                                      String eventTag,
                                      String scene) {
        VipPayDialog dialog = new VipPayDialog(context, goods, orderParams, eventTag, scene);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.showWindow();
        return dialog;
    }

    /**
     * Layout attributes are applied after show(): full width, content height, pinned to the bottom
     * edge.
     */
    private void showWindow() {
        show();
        Window win = getWindow();
        if (win == null) return;
        WindowManager.LayoutParams lp = win.getAttributes();
        if (lp != null) {
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.BOTTOM;
        }
        win.setAttributes(lp);
    }

    private VipPayDialog(Activity activity,
                         VipProduct product,
                         VipCommonInfo orderParams,
                         String origin, String formatOrigin) {
        super(activity, R.style.voice_common_dialog_style);
        this.product = product;
        this.eventTag = origin;
        this.scene = formatOrigin;
        this.activity = activity;
        this.order = orderParams;
        setupContent(activity);
    }

    private void setupContent(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.voice_dialog_layout_vip_select_pay_way, null);
        Window window = getWindow();
        if (window != null) {
            // A fully transparent window background, so only the inflated layout draws around the
            // sheet.
            ColorDrawable dialogColor = new ColorDrawable(Color.parseColor("#00000000"));
            window.setBackgroundDrawable(dialogColor);
        }
        bindViews(contentView);
        bindClicks();

        // updatePrice uses the views bound just above, so it must stay after bindViews. It also
        // starts the countdown during construction, before create calls show.
        updatePrice();

        //设置自定义view
        setContentView(contentView);
    }

    private void updatePrice() {
        // Unlockable items show their first-charge price; others use the calculator's display
        // price with the order info. "##0.0" keeps one decimal with half-even rounding, e.g. 12.5f
        // gives "12.5" and 9.99f gives "10.0".
        if (VipUtils.isItemUnlockable(product)) {
            priceValue = new DecimalFormat("##0.0").format(product.getFirstChargePrice());

        } else {
            float price = VipPriceCalculator.getDisplayPrice(product, order);
            priceValue = new DecimalFormat("##0.0").format(price);
        }

        // Initial label before the first countdown update; remainingMillis / 1000 gives 30 seconds
        // at first.
        timeText.setText(String.format("支付剩余时间 %s", TimeFormatUtils.formatDuration(remainingMillis / 1000)));
        startCountdown();
        //默认选中微信支付
        selectWxPay();
        priceText.setText("¥ " + priceValue);
    }

    /**
     * Each selector hides both check icons and then shows its own, so exactly one icon is visible
     * and it matches payWay.
     */
    private void selectWxPay() {
        clearPaySelection();
        payWay = 1;
        wxIcon.setVisibility(View.VISIBLE);
    }

    private void selectAliPay() {
        clearPaySelection();
        payWay = 2;
        aliIcon.setVisibility(View.VISIBLE);
    }

    private void clearPaySelection() {
        aliIcon.setVisibility(View.GONE);
        wxIcon.setVisibility(View.GONE);
    }

    /**
     * Reads remainingMillis at call time. If the last update reported 12000 ms, a restart after a
     * failed payment counts down from 12 seconds.
     */
    private void startCountdown() {
        DelayedTaskScheduler.getInstance().schedule(new FlyBallBase(ID_DELAY_CAL_LRC, remainingMillis, 1000) {
            @Override
            public void flyOnce() {
                ToastUtils.show("订单关闭");
                // Expiry closes the dialog without calling payListener, unlike the close icon.
                VipPayDialog.this.dismiss();
            }

            @Override
            public void onDurationChanged(long durationMills) {
                remainingMillis = durationMills;
                timeText.setText(String.format("支付剩余时间 %s", TimeFormatUtils.formatDuration(durationMills / 1000)));
            }
        });
    }

    private void bindClicks() {
        closeIcon.setOnClickListener(this::onCloseClick);
        payButton.setOnClickListener(this::onPayClick);

        wxRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectWxPay();
            }
        });

        aliRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAliPay();
            }
        });
    }

    private void onCloseClick(View v) {
        if (payListener != null) {
            // Closing by hand reaches the listener as an error with code 301, not as a separate
            // cancel callback.
            payListener.onError(new ErrorInfo(301, "支付取消"));
        }
        dismiss();
    }

    private void onPayClick(View v) {
        startPayment();
    }

    private void bindViews(View contentView) {
        closeIcon = contentView.findViewById(R.id.voice_dialog_vip_select_close_iv);
        priceText = contentView.findViewById(R.id.voice_dialog_vip_select_price_tv);
        timeText = contentView.findViewById(R.id.voice_dialog_vip_select_time_tv);
        payButton = contentView.findViewById(R.id.voice_dialog_vip_select_pay_tv);
        aliRoot = contentView.findViewById(R.id.voice_dialog_vip_select_pay_way_ali_root);
        aliIcon = contentView.findViewById(R.id.voice_dialog_vip_select_pay_way_ali_iv);
        wxRoot = contentView.findViewById(R.id.voice_dialog_vip_select_pay_way_wx_root);
        wxIcon = contentView.findViewById(R.id.voice_dialog_vip_select_pay_way_wx_iv);
    }


    public void setPayListener(PayDialogListener payListener) {
        this.payListener = payListener;
    }

    private void startPayment() {
        // Guards against double taps launching two payments while one is pending.
        if (paying) return;
        StatisticsUtils.onEvent("pay_page", "sure_pay_click_" + eventTag, "scene", scene);
        // Stops the timeout so it cannot dismiss the dialog while the payment is in progress.
        DelayedTaskScheduler.getInstance().cancel(ID_DELAY_CAL_LRC);
        paying = true;
        DialogManager.getInstance().show(activity);
        // The amount is the formatted display string and the channel is the currently selected
        // payWay.
        PaymentLauncher.pay(activity, product.getProductId(), String.valueOf(priceValue), payWay, new PaymentCallback() {
            @Override
            public void onSuccess(String payOrderId, String ret) {
                StatisticsUtils.onEvent("pay_page", "pay_success" + eventTag, "scene", scene);
                DialogManager.getInstance().dismiss();
                // Launcher success is not final: paying stays true while onPaySuccess asks for the
                // VIP days, so the user cannot relaunch meanwhile.
                onPaySuccess(product, new IntStringPair(payWay, ret));
            }

            @Override
            public void onFailure(int code, String msg) {
                if (payListener != null) {
                    payListener.onError(new ErrorInfo(code, msg));
                }
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.show(msg);
                }
                // Clearing paying and restarting the countdown leaves the dialog open for another
                // attempt.
                paying = false;
                startCountdown();
                DialogManager.getInstance().dismiss();
            }
        });
    }

    /**
     * Every close within this class ends here, so the countdown is cancelled and the activity
     * reference dropped however the dialog closes.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        activity = null;
        DelayedTaskScheduler.getInstance().cancel(ID_DELAY_CAL_LRC);
    }

    /**
     * payRecordId pairs the channel code with the launcher's returned string. If the grant
     * succeeds, the listener is told and the dialog closes. If it fails, the dialog stays open,
     * the countdown restarts and paying is cleared so payment can be retried.
     */
    private void onPaySuccess(VipProduct product, IntStringPair payRecordId) {
        VipUtils2.addVipValidDays(product, payRecordId, new ResponseCallback() {
            @Override
            public void onSuccess(Object obj) {
                if (payListener != null) {
                    payListener.onSuccess();
                }
                dismiss();
            }

            @Override
            public void onError(ErrorInfo error) {
                if (payListener != null) {
                    payListener.onError(error);
                }
                //重启倒计时
                startCountdown();
                paying = false;
            }
        });
    }


    /**
     * onSuccess fires only after the VIP days are added. onError covers the close icon (301),
     * launcher failures and grant failures.
     */
    public interface PayDialogListener {
        void onSuccess();

        void onError(ErrorInfo errorInfo);
    }
}
