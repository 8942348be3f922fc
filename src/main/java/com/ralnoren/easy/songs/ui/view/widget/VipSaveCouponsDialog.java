/*
 * Shows a non-cancelable VIP coupon offer with the discounted price of the product in
 * CountedEntry, using the matching coupon in VipPriceResponse. It also runs a countdown as task
 * 1002 in DelayedTaskScheduler. The constructor bumps the popup gate count, then initContent binds
 * views and listeners and calls updatePrices, which may dismiss at once when no coupon matches.
 * Activating opens VipPayDialog with the reduced product: a payment error restarts the countdown,
 * and success dismisses the dialog and notifies the listener. Every dismiss cancels task 1002.
 * Tracking uses a different page name when the entry count is 1.
 */
package com.ralnoren.easy.songs.ui.view.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.easy.songs.R;
import com.android.imlogin.ImLoginReporter;
import com.syretec.common.net.http.error.ErrorInfo;
import com.syretec.common.utils.LogUtils2;
import com.syretec.common.utils.StatisticsUtils;
import com.syretec.common.utils.TimeFormatUtils;
import com.ralnoren.easy.songs.model.CountedEntry;
import com.ralnoren.easy.songs.model.VipCommonInfo;
import com.ralnoren.easy.songs.model.VipPriceResponse;
import com.ralnoren.easy.songs.model.VipProduct;
import com.easy.songs.utils.ConfigUtils;
import com.easy.songs.utils.DelayedTaskScheduler;
import com.easy.songs.utils.FlyBallBase;
import com.easy.songs.utils.FloatFormatUtils;
import com.easy.songs.utils.VipUtils;
import com.easy.songs.utils.ViewPulseAnimator;

public class VipSaveCouponsDialog extends Dialog{

    private Activity activity;
    private TextView prePriceView;
    private TextView currentPriceView;
    private TextView autoOpenView;
    private ImageView closeView;
    private TextView reducePriceView;
    private TextView tipsView;
    /**
     * Optional; called only after a successful payment.
     */
    private CouponSuccessListener successListener;
    private TextView countDownView;
    private TextView countDownDescView;
    private VipCommonInfo countdownConfig;
    private CountedEntry vipStatus;
    private VipProduct coupon;
    private VipPriceResponse couponManager;
    private VipProduct currentCoupon;
    /**
     * Seeded with the full duration and updated on each tick; reported to tracking in seconds when
     * a button is clicked.
     */
    private long remainingMillis;
    /**
     * Stays null when the product has no coupon; createAndShow checks it to skip showing.
     */
    private VipPriceResponse.CouponProduct couponItem;
    /**
     * Either the first-charge price or the regular price, depending on VipUtils.isItemUnlockable;
     * it stays 0 if no coupon matched.
     */
    private float originalPrice;

    /**
     * The dialog is already showing when this returns, because applyFullWidthLayout calls show(),
     * unless no coupon matches the product and updatePrices has already dismissed it.
     */
    public static VipSaveCouponsDialog createAndShow
            (Activity activity, CountedEntry vipStatus,
             VipCommonInfo countdownConfig,
             VipPriceResponse couponManager) {
        VipSaveCouponsDialog dialog = new VipSaveCouponsDialog(activity,
                vipStatus, countdownConfig, couponManager);
        // The back key and outside touches cannot close it, so closing goes through the close
        // button, payment success or a missing coupon.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        if (dialog.couponItem != null) {
            dialog.applyFullWidthLayout();
        }
        return dialog;
    }

    private void applyFullWidthLayout(){
        // show() runs before the window attributes are changed; the dialog then spans the full
        // screen width and wraps its height.
        show();
        Window dialogWindow = getWindow();
        if(dialogWindow != null){
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            if(lp != null){
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.gravity = Gravity.CENTER;
            }
            dialogWindow.setAttributes(lp);
        }
    }

    private VipSaveCouponsDialog(Activity activity, CountedEntry vipStatus,
                                 VipCommonInfo countdownConfig,
                                 VipPriceResponse couponManager) {
        super(activity, R.style.voice_common_dialog_style);
        this.activity = activity;
        this.countdownConfig = countdownConfig;
        this.vipStatus = vipStatus;
        this.couponManager = couponManager;
        // Counted on every construction, including when no coupon matches and the dialog dismisses
        // itself right away.
        ConfigUtils.PopupGate.increaseOpenCount();
        initContent(activity);
    }

    private void initContent(Context context) {
        View contentView = LayoutInflater.from(context)
                .inflate(R.layout.voice_dialog_layout_vip_save_coupons, null);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background leaves only the inflated layout's own background
            // visible.
            window.setBackgroundDrawable(
                    new ColorDrawable(Color.parseColor("#00000000")));
        }
        bindViews(contentView);
        bindClickListeners();
        // Runs after bindViews because it writes into those views, and before setContentView, so a
        // missing coupon dismisses before the content is attached.
        updatePrices();
        setContentView(contentView);
        // Without a matching coupon, this still tracks a show with originalPrice at its default of
        // 0.
        if(vipStatus.getCount() == 1){
            StatisticsUtils.trackEvent("Vip_One_month_recommendation_page",
                    "page_show","price",originalPrice+"");
        }else{
            StatisticsUtils.trackEvent("Vip_coupon_page",
                    "Coupon_display","price",originalPrice+"");
        }
    }

    private void bindClickListeners() {
        autoOpenView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(vipStatus.getCount() == 1){
                    StatisticsUtils.trackEvent("Vip_One_month_recommendation_page",
                            "activate_now_click","remain_time",remainingMillis/1000+"");
                }else{
                    StatisticsUtils.trackEvent("Vip_coupon_page",
                            "activate_now_click","remain_time",remainingMillis/1000+"");
                }
                activateCoupon();
            }
        });

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(vipStatus.getCount() == 1){
                    StatisticsUtils.trackEvent("Vip_One_month_recommendation_page",
                            "close_click","remain_time",remainingMillis/1000+"");
                }else{
                    StatisticsUtils.trackEvent("Vip_coupon_page",
                            "close_click","remain_time",remainingMillis/1000+"");
                }
                dismiss();
            }
        });

        ViewPulseAnimator.startPulse(autoOpenView);
    }


    private void activateCoupon() {
        // 1002 is the id of the coupon countdown task
        DelayedTaskScheduler.getInstance().cancel(1002);
        // currentCoupon holds the reduced price in both price slots, so the payment dialog charges
        // the discounted amount.
        VipPayDialog.create(activity, currentCoupon,
                countdownConfig, "guide", "save")
                .setPayListener(new VipPayDialog.PayDialogListener() {
                    @Override
                    public void onError(ErrorInfo errorInfo) {
                        VipCommonInfo.VipCommonConfig config = countdownConfig.getVipCommonConfig();
                        // Restarts the countdown with the configured interval in ms, or 60,000 ms
                        // when there is no config; an interval of 30 gives 30,000 ms.
                        int countdownTime = config == null
                                ? 60 * 1000
                                : config.getSaveCouponsInterval() * 1000;
                        startCountDown(countdownTime,1000);
                    }

                    @Override
                    public void onSuccess() {
                        // Dismissing first cancels the countdown before the listener runs.
                        dismiss();
                        if(successListener != null){
                            successListener.onSuccess();
                        }
                        // Product id "1003" reports 1 and every other id reports 2.
                        if(TextUtils.equals(currentCoupon.getProductId(), "1003")){
                            ImLoginReporter.report(1);
                        }else{
                            ImLoginReporter.report(2);
                        }
                    }
                });
    }

    private void updatePrices() {
        coupon = vipStatus.getEntry();
        // When no coupon is found, the method returns before any price, text or countdown is set,
        // and currentCoupon stays null.
        couponItem = couponManager.findCoupon(coupon.getProductId());
        if (couponItem == null) {
            dismiss();
            return;
        }
        float couponsPrice;
        if (VipUtils.isItemUnlockable(coupon)) {
            couponsPrice = couponItem.getFirstPrice();
            originalPrice = coupon.getFirstChargePrice();
        }else{
            couponsPrice = couponItem.getOtherPrice();
            originalPrice = coupon.getPrice();
        }

        // Example: original 30.0 minus a coupon of 10.0 gives 20.0; FloatFormatUtils keeps one
        // decimal, so a float result such as 19.899999 for 29.9 − 10 is shown as 19.9.
        float currentPrice = FloatFormatUtils.formatOneDecimal(originalPrice - couponsPrice);
        LogUtils2.log("currentPrice = " + currentPrice + ",couponsPrice = " +
                couponsPrice + ",prePrice = " + originalPrice);
        currentCoupon = new VipProduct(coupon.getVipType(), currentPrice,
                coupon.getOpenValidDays(), coupon.getProductId(),
                coupon.isSupportFirstCharge(), currentPrice);

        reducePriceView.setText(String.format("%s元 优惠券", String.valueOf(couponsPrice)));
        currentPriceView.setText(String.format("现价 %s%s",
                String.valueOf(currentPrice), TimeFormatUtils.formatPriceUnit(coupon.getOpenValidDays())));
        prePriceView.setText(String.format("原价：%s%s",
                originalPrice, TimeFormatUtils.formatPriceUnit(coupon.getOpenValidDays())));
        prePriceView.setPaintFlags(currentPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // Type 10 gets the first label, and every other type gets the second.
        String vipTypeName = coupon.getVipType() == 10 ? "王者" : "珀金";
        tipsView.setText(String.format(activity.getString(R.string.voice_drift_coupons_tips),
                vipTypeName, TimeFormatUtils.formatValidDays(coupon.getOpenValidDays()),
                String.valueOf(couponsPrice)));

        VipCommonInfo.VipCommonConfig commonConfig = countdownConfig.getVipCommonConfig();
        // The interval is in seconds, with the same 60-second default as the payment-error path.
        int saveCouponsInterval = commonConfig == null
                ? 60 : commonConfig.getSaveCouponsInterval();
        countDownView.setText(saveCouponsInterval + "s");
        countDownDescView.setText(String.format(getContext()
                .getString(R.string.voice_coupons_valid_time_desc),saveCouponsInterval));
        // Seconds are scaled to ms with 1,000 ms ticks, so 45 runs for 45,000 ms.
        startCountDown(saveCouponsInterval * 1000,1000);
    }

    private void startCountDown(int totalMillis, int intervalMillis) {
        // Seeding this means clicks before the first tick report the full duration.
        remainingMillis = totalMillis;
        DelayedTaskScheduler.getInstance().schedule(
                new FlyBallBase(1002,
                        totalMillis, intervalMillis) {
                    @Override
                    public void onDurationChanged(long millis) {
                        remainingMillis = millis;
                        // Integer division truncates: 44,500 ms shows "44s".
                        countDownView.setText(millis/1000 + "s");
                    }
                    @Override
                    public void flyOnce() {
                    }
                });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (autoOpenView != null) {
            autoOpenView.setTag(R.id.voice_view_tag_animation_state, false);
        }
        // The dialog no longer holds the activity after it is dismissed.
        activity = null;
        // Cancelling on every dismiss path stops ticks from writing into the views of a closed
        // dialog.
        DelayedTaskScheduler.getInstance().cancel
                (1002);
    }

    private void bindViews(View contentView) {
        closeView = contentView.findViewById(R.id.voice_dialog_vip_save_coupons_close_iv);
        reducePriceView = contentView.findViewById(R.id.voice_dialog_vip_save_coupons_reduce_price_tv);
        currentPriceView = contentView.findViewById(R.id.voice_dialog_vip_save_coupons_current_price_tv);
        prePriceView = contentView.findViewById(R.id.voice_dialog_vip_save_coupons_pre_price_tv);
        autoOpenView = contentView.findViewById(R.id.voice_dialog_vip_save_coupons_auto_open_tv);
        countDownView = contentView.findViewById(R.id.voice_dialog_vip_save_coupons_count_down_tv);
        tipsView = contentView.findViewById(R.id.voice_dialog_vip_save_coupons_tips_tv);
        countDownDescView = contentView.findViewById(R.id.voice_dialog_vip_save_coupons_count_down_desc_tv);
    }

    public void setSuccessListener(CouponSuccessListener listener) {
        this.successListener = listener;
    }

    public interface CouponSuccessListener {
        void onSuccess();
    }
}
