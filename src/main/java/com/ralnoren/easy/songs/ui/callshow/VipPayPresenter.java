/*
 * Runs the VIP purchase screen. It loads the VIP price and coupon info and a separate coupon
 * config, and runs a scheduled countdown whose remaining time it pushes to the view. When the user
 * asks to buy, it applies any red-package or per-product coupon discount, checks eligibility, then
 * pays through either the payment launcher or an in-app pay dialog, depending on the remote page
 * style. The paying flag is shared by all these callbacks: it blocks repeated taps and is cleared
 * on each ending of the flow. loadCouponInfo must succeed before triggerOpenVip, because a null
 * couponInfo stops the purchase.
 */
package com.ralnoren.easy.songs.ui.callshow;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.android.imlogin.ImLoginReporter;
import com.draderen.payment.callback.PaymentCallback;
import com.draderen.payment.launch.PaymentLauncher;
import com.syretec.common.app.AppManager;
import com.syretec.common.net.HttpManager;
import com.syretec.common.net.callback.ResponseCallback;
import com.syretec.common.net.http.error.ErrorInfo;
import com.syretec.common.utils.JsonUtils;
import com.syretec.common.utils.LogUtils2;
import com.syretec.common.utils.StatisticsUtils;
import com.syretec.common.utils.TimeFormatUtils;
import com.syretec.common.utils.ToastUtils;
import com.ralnoren.easy.songs.core.DialogManager;
import com.ralnoren.easy.songs.manager.ConfigLoader;
import com.ralnoren.easy.songs.manager.UserDataManager;
import com.ralnoren.easy.songs.model.ActiveRemoteConfig;
import com.ralnoren.easy.songs.model.ActiveRemoteConfig.CommonConfigHelper;
import com.ralnoren.easy.songs.model.ActiveRemoteConfig.CouponPriceHelper;
import com.ralnoren.easy.songs.model.ActiveRemoteConfig.RedPackageHelper;
import com.ralnoren.easy.songs.model.FunctionItem;
import com.ralnoren.easy.songs.model.IntStringPair;
import com.ralnoren.easy.songs.model.VipCommonInfo;
import com.ralnoren.easy.songs.model.VipPriceResponse;
import com.ralnoren.easy.songs.model.VipProduct;
import com.ralnoren.easy.songs.ui.base.BasePresenter;
import com.ralnoren.easy.songs.ui.callback.PlaybackCallbacks;
import com.ralnoren.easy.songs.ui.view.widget.VipOpenSuccessDialog;
import com.ralnoren.easy.songs.ui.view.widget.VipPayDialog;
import com.easy.songs.utils.DelayedTaskScheduler;
import com.easy.songs.utils.FlyBallBase;
import com.easy.songs.utils.FloatFormatUtils;
import com.easy.songs.utils.ConfigUtils.TmorRedPacketState;
import com.easy.songs.utils.ConfigUtils.VoiceRedPacketState;
import com.easy.songs.utils.VipPriceCalculator;
import com.easy.songs.utils.VipUtils;
import com.easy.songs.utils.VipUtils2;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

public class VipPayPresenter extends BasePresenter<PlaybackCallbacks.Listener> {

    /**
     * Set in triggerOpenVip and cleared on rejection, payment error or cancel, the third add-days
     * failure, or success.
     */
    private boolean paying = false;
    /**
     * Set only by a successful loadCouponInfo with the view attached; used for pricing, the pay
     * dialog and the view update after payment.
     */
    private VipCommonInfo couponInfo;
    /**
     * Replaced by the launching intent's "from" extra and appended to statistics event names.
     */
    private String fromSource = "default";
    /**
     * Sent to the payment launcher and used as the int half of the transaction pair.
     */
    private int payType = 1;
    /**
     * Counts consecutive failures of the add-valid-days request; reset at the start of each
     * payment.
     */
    private int addVipErrorCount = 0;
    /**
     * Last remaining time reported by the countdown; written only by onDurationChanged.
     */
    private long countDownMillis;
    /**
     * Last response of loadCouponsConfig, stored even when it is null or empty.
     */
    private VipPriceResponse couponConfig;

    public VipPayPresenter(PlaybackCallbacks.Listener view) {
        super(view);
        // The source is read before the page-show event below, whose event name includes it.
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            fromSource = intent.getStringExtra("from");
        }
        startCountDown();
        StatisticsUtils.onEvent("Vip_scene_page", "page_show_" + fromSource);
    }

    private void startCountDown() {
        // Scheduled under key 1007, the same key destroy cancels, so the two must change together.
        DelayedTaskScheduler.getInstance().schedule(new FlyBallBase(1007, 30000L, 1000){
            @Override
            public void flyOnce() {

            }

            @Override
            public void onDurationChanged(long duration) {
                // Stored even when the view is detached. The value is divided by 1000 before
                // formatting; the flag turns true at 20000 or less, e.g. 19000 formats 19 and
                // passes true.
                countDownMillis = duration;
                if (isViewAttached()) {
                    String time = TimeFormatUtils.formatTime(duration / 1000);
                    view.onSongChanged(time, duration <= 20000L);
                }
            }
        });
    }

    /**
     * Starts a purchase. It stops on a null product, on a purchase already running, or on missing
     * coupon info. Otherwise it builds a discounted copy of the product, shows a progress dialog
     * and lets VipPriceCalculator check eligibility before paying. The operation code only picks
     * the success dialog's wording later.
     */
    public void triggerOpenVip(final VipProduct vipProduct, final int operation, final String scene) {
        VipProduct product = vipProduct;
        if (product == null) {
            ToastUtils.showToast("你已经是当前最高级的vip了哦");
            return;
        }
        // A repeat tap does not restart the flow; it only schedules paying to be cleared after
        // 5000 ms, so a stalled purchase unblocks itself.
        if (paying) {
            ToastUtils.showToast("支付中，请勿重复点击");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    paying = false;
                }
            }, 5000);
            return;
        }
        // Set before the couponInfo check, so that branch has to clear it again.
        paying = true;
        if (couponInfo == null) {
            paying = false;
            ToastUtils.showToast("网络错误，请重进页面后再试哦~");
            return;
        }
        //优惠券
        int redCouponsState = canAutoShowRedPackage();
        boolean tmorAvailable = TmorRedPacketState.isTomorrowRedPacketDialogShown();
        ActiveRemoteConfig config = UserDataManager.getInstance().getAccount();
        LogUtils2.debug("triggerOpenVip redCouponsState = " + redCouponsState);
        if (redCouponsState == 200) {
            float firstChargePrice = product.getFirstChargePrice();
            float price = product.getPrice();
            float couponPrice = RedPackageHelper.getRedPackageCouponPrice(config);
            if (tmorAvailable) {
                couponPrice = Math.max(couponPrice, CouponPriceHelper.getCouponPriceByProduct(config, product.getProductId()));
            }
            // Price and first-charge price drop by the same coupon and pass through
            // formatOneDecimal, e.g. price 30 with coupon 5 gives 25; the caller's product object
            // is not modified.
            product = new VipProduct(product.getVipType(), FloatFormatUtils.formatOneDecimal(price - couponPrice), product.getOpenValidDays(), product.getProductId(), product.isSupportFirstCharge(), FloatFormatUtils.formatOneDecimal(firstChargePrice - couponPrice));
        } else {
            // Without the red-package discount, only an active VIP with the tomorrow flag gets the
            // per-product coupon.
            if (tmorAvailable && VipUtils.isVipActive()) {
                float firstChargePrice = product.getFirstChargePrice();
                float price = product.getPrice();
                float couponPrice = CouponPriceHelper.getCouponPriceByProduct(config, product.getProductId());
                product = new VipProduct(product.getVipType(), FloatFormatUtils.formatOneDecimal(price - couponPrice), product.getOpenValidDays(), product.getProductId(), product.isSupportFirstCharge(), FloatFormatUtils.formatOneDecimal(firstChargePrice - couponPrice));
            }
        }
        // The payment error and success paths dismiss this dialog.
        DialogManager.getInstance().show(getActivity(), "正在充值,请稍后...");
        // Copied to a final local so the anonymous callback can capture the possibly replaced
        // product.
        final VipProduct finalProduct = product;
        VipPriceCalculator.checkVipPurchase(product, new VipPriceCalculator.PurchaseCallback() {
            @Override
            public void onResult(int resultCode, String msg) {
                LogUtils2.info("VipOpen", "checkCanChangeVip resultCode = " + resultCode + ",msg = " + msg);
                // Any code other than 200 clears paying and shows the message returned by the
                // check.
                if (resultCode == 200) {
                    openVipPayment(finalProduct, operation, scene);
                } else {
                    paying = false;
                    ToastUtils.showToast(msg);
                }
            }
        });
    }

    /**
     * Works out the amount string and pays. The launcher path records the order through
     * prepareVipOpen before it finishes. The dialog path finishes straight away on success.
     */
    private void openVipPayment(final VipProduct vipProduct, final int operation, final String scene) {
        // Reset so failures from an earlier purchase do not shorten this purchase's retries.
        addVipErrorCount = 0;
        LogUtils2.info("VipOpen", "triggerOpenVip = " + JsonUtils.toJson(vipProduct));
        final String amount;
        // Unlockable items are charged their first-charge price, other items the display price
        // computed with couponInfo; both use one decimal, e.g. 25 becomes "25.0".
        if (VipUtils.isItemUnlockable(vipProduct)) {
            amount = new DecimalFormat("##0.0").format(vipProduct.getFirstChargePrice());
        } else {
            float price = VipPriceCalculator.getDisplayPrice(vipProduct, couponInfo);
            amount = new DecimalFormat("##0.0").format(price);
        }
        int vipPage = CommonConfigHelper.getVoiceVipPageStyle(UserDataManager.getInstance().getAccount());
        // Page style 2 uses the external payment launcher; every other value uses VipPayDialog.
        if (vipPage == 2) {
            PaymentLauncher.launchPayment(getActivity(), vipProduct.getProductId(), String.valueOf(amount), payType, new PaymentCallback() {
                @Override
                public void onSuccess(String paymentId, String orderId) {
                    StatisticsUtils.onEvent("pay_page", "pay_success" + fromSource, "scene", scene);
                    // The order id from the payment result is paired with payType for the add-days
                    // request.
                    IntStringPair transactionId = new IntStringPair(payType, orderId);
                    prepareVipOpen(vipProduct, transactionId, operation);
                }

                @Override
                public void onError(int errorCode, String message) {
                    // Positive codes show code and message, -2 shows a cancel toast, other codes
                    // show only the code; each case dismisses progress and clears paying.
                    if (errorCode > 0) {
                        ToastUtils.showToast("支付失败 : " + errorCode + "-" + message);
                    } else {
                        if (errorCode == -2) {
                            ToastUtils.showToast("支付取消");
                        } else {
                            ToastUtils.showToast("支付失败 : " + errorCode);
                        }
                    }
                    DialogManager.getInstance().dismiss();
                    paying = false;
                }
            });
        } else {
            VipPayDialog dialog = VipPayDialog.create(getActivity(), vipProduct, couponInfo, fromSource, scene);
            dialog.setPayListener(new VipPayDialog.PayDialogListener() {
                @Override
                public void onError(ErrorInfo error) {
                    // Uses the same error-to-toast mapping as the launcher path.
                    if (error.getCode() > 0) {
                        ToastUtils.showToast("支付失败 : " + error.getCode() + "-" + error.getMessage());
                    } else {
                        if (error.getCode() == -2) {
                            ToastUtils.showToast("支付取消");
                        } else {
                            ToastUtils.showToast("支付失败 : " + error.getCode());
                        }
                    }
                    DialogManager.getInstance().dismiss();
                    paying = false;
                }

                @Override
                public void onSuccess() {
                    // Finishes like onPaySuccess, but sends no add-days request.
                    DialogManager.getInstance().dismiss();
                    VoiceRedPacketState.setRedPacketDialogShown();
                    if (isViewAttached()) {
                        view.onSongSelected(couponInfo);
                    }
                    // Product id "1003" is reported as 1, every other product as 2.
                    if (TextUtils.equals(vipProduct.getProductId(), "1003")) {
                        ImLoginReporter.report(1);
                    } else {
                        ImLoginReporter.report(2);
                    }
                    // Operation 0 and any unlisted value share one dialog text; 1 and 2 each have
                    // their own.
                    if (operation == 0) {
                        VipOpenSuccessDialog.create(getActivity(), "升级");
                    } else if (operation == 1) {
                        VipOpenSuccessDialog.create(getActivity(), "续费");
                    } else if (operation == 2) {
                        VipOpenSuccessDialog.create(getActivity(), "开通");
                    } else {
                        VipOpenSuccessDialog.create(getActivity(), "升级");
                    }
                    paying = false;
                }
            });
        }
    }

    /**
     * Sends the paid order to add VIP days. A failure is retried after 3000 ms, and the third
     * consecutive failure clears paying, dismisses progress and shows an error. Success goes on to
     * onPaySuccess.
     */
    private void prepareVipOpen(final VipProduct product, final IntStringPair pair, final int operation) {
        VipUtils2.addVipValidDays(product, pair, new ResponseCallback<ErrorInfo>() {
            @Override
            public void onSuccess(ErrorInfo response) {
                handleVipAdded(response);
            }

            // Not an override; it ignores the response and just moves on to the success handling.
            public void handleVipAdded(ErrorInfo resp) {
                onPaySuccess(product, operation);
            }

            @Override
            public void onError(ErrorInfo error) {
                // Each failure is logged to statistics with its message before it is counted.
                HashMap<String, String> keyValue = new HashMap<>();
                keyValue.put("error", "" + error.getMessage());
                StatisticsUtils.onEventMap("on_add_vip_error", "error", keyValue);
                addVipErrorCount++;
                // With the count reset in openVipPayment, the request runs at most three times:
                // failures one and two schedule a retry, failure three stops.
                if (addVipErrorCount >= 3) {
                    paying = false;
                    DialogManager.getInstance().dismiss();
                    ToastUtils.showToast("服务器数据异常，请在意见中反馈哦");
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            prepareVipOpen(product, pair, operation);
                        }
                    }, 3000);
                }
            }
        });
    }

    /**
     * Completes a launcher payment. Marking the red packet as shown makes canAutoShowRedPackage
     * return 306 afterwards, so the red-package discount is not applied again. It then updates the
     * view, dismisses progress, reports, shows the success dialog and clears paying.
     */
    private void onPaySuccess(final VipProduct product, final int operation) {
        VoiceRedPacketState.setRedPacketDialogShown();
        if (isViewAttached()) {
            view.onSongSelected(couponInfo);
        }
        DialogManager.getInstance().dismiss();
        LogUtils2.log("-------------------- doPaySuccess = " + product);
        if (TextUtils.equals(product.getProductId(), "1003")) {
            ImLoginReporter.report(1);
        } else {
            ImLoginReporter.report(2);
        }
        if (operation == 0) {
            VipOpenSuccessDialog.create(getActivity(), "升级");
        } else if (operation == 1) {
            VipOpenSuccessDialog.create(getActivity(), "续费");
        } else if (operation == 2) {
            VipOpenSuccessDialog.create(getActivity(), "开通");
        } else {
            VipOpenSuccessDialog.create(getActivity(), "升级");
        }
        paying = false;
    }

    /**
     * Fetches the coupon config. The view gets onPlaybackStopped when the response or its comment
     * list is null or empty, and the response otherwise. Errors are ignored, so couponConfig keeps
     * its earlier value.
     */
    public void loadCouponsConfig() {
        HttpManager.getInstance().requestGetWithParamsFlag("https://vipconfig.example//json/vip/active_vip_coupons_config.json",
                null,
                new ResponseCallback<VipPriceResponse>() {
                    @Override
                    public void onSuccess(VipPriceResponse response) {
                        couponConfig = response;
                        if (isViewAttached()) {
                            if (response == null || response.getVipComment() == null
                                    || response.getVipComment().getComments() == null
                                    || response.getVipComment().getComments().isEmpty()) {
                                view.onPlaybackStopped();
                            } else {
                                view.onSongSelected(response);
                            }
                        }
                    }

                    @Override
                    public void onError(ErrorInfo error) {

                    }
                }, VipPriceResponse.class, true);
    }

    /**
     * Returns null until loadCouponInfo has succeeded.
     */
    public List<FunctionItem> getCouponList() {
        if (couponInfo != null) {
            return couponInfo.getSuperFunctions();
        }
        return null;
    }

    /**
     * Returns a code for the red-package discount. It gives 305 when the feature is off, 306 when
     * its dialog was already shown, 309 while the countdown from its creation time is still
     * running, 308 once the valid window has passed, and 200 otherwise. The checks run in this
     * order, so the first one that fails decides the code.
     */
    public int canAutoShowRedPackage() {
        ActiveRemoteConfig config = UserDataManager.getInstance().getAccount();
        boolean open = RedPackageHelper.isRedPackageOpen(config);
        if (!open) {
            return 305;
        }

        boolean redCouponsOpened = VoiceRedPacketState.isRedPacketDialogShown();
        if (redCouponsOpened) {
            return 306;
        }

        //计算是否倒计时结束的
        long countDownStartTime = VoiceRedPacketState.getOrInitCreateTime();
        long currentTimeMillis = System.currentTimeMillis();
        long countDownInterval = RedPackageHelper.getRedPackageCountDown(config);
        // Elapsed whole seconds since the stored start; abs keeps a future start from going
        // negative, e.g. 90000 ms gives 90, which passes a countdown of 60.
        long diff = Math.abs(currentTimeMillis - countDownStartTime) / 1000;
        LogUtils2.debug("checkCanAutoShowRedPackage countDownStartTime = " + countDownStartTime
                + ",currentTimeMillis = " + currentTimeMillis + ",countDownInterval = " + countDownInterval
                + ",diff = " + diff / 1000);
        if (diff < countDownInterval) {
            return 309;
        }

        //计算是否在有效时间内
        long validTime = RedPackageHelper.getRedPackageValidTime(config);
        // Uses the app's time override rather than the system clock, and compares milliseconds
        // against validTime times 1000, e.g. validTime 3600 allows up to 3600000 ms.
        long currentTime = AppManager.getInstance().getTimeOverride();
        long lastCountDownStart = VoiceRedPacketState.getOrInitCreateTime();
        long diffTime = (currentTime - lastCountDownStart);
        LogUtils2.debug("checkCanAutoShowRedPackage currentTime = " + currentTime
                + ",lastCountDownStartTime = " + lastCountDownStart + ",validTime = " + validTime + ",diff = " + diffTime / 1000);
        if (diffTime > validTime * 1000) {
            return 308;
        }
        return 200;
    }

    /**
     * Takes effect on the next launcher payment and its transaction pair.
     */
    public void setPayType(int payType) {
        this.payType = payType;
    }

    /**
     * Loads VIP info behind a progress indicator. couponInfo is set only when the view is attached
     * and the result is non-null; otherwise it stays as it was, and a later purchase stops at the
     * null check if it was never set.
     */
    public void loadCouponInfo() {
        showProgress();
        ConfigLoader.loadVipConfig(new ResponseCallback<VipCommonInfo>() {
            @Override
            public void onSuccess(VipCommonInfo info) {
                dismissProgress();
                if (isViewAttached()) {
                    if (info == null) {
                        ToastUtils.showToast("服务器错误，请稍后再试");
                    } else {
                        couponInfo = info;
                        view.onSongSkipped(info);
                    }
                }
            }

            @Override
            public void onError(ErrorInfo error) {
                dismissProgress();
                if (isViewAttached()) {
                    ToastUtils.showToast("请检查网络后再试");
                }
            }
        }, true);
    }

    /**
     * Returns VipPriceCalculator's saved amount for the product, using the current couponInfo,
     * which may be null.
     */
    public float calculateFinalPrice(VipProduct product) {
        return VipPriceCalculator.getSavedAmount(product, couponInfo);
    }

    public VipCommonInfo getCouponInfo() {
        return couponInfo;
    }

    /**
     * Passes the product's open-valid-days to the same formatter the countdown uses.
     */
    public String formatExpireTime(VipProduct item) {
        return TimeFormatUtils.formatTime(item.getOpenValidDays());
    }

    public VipPriceResponse getCouponConfig() {
        return couponConfig;
    }

    /**
     * Cancels the countdown scheduled under key 1007 in startCountDown, after the base cleanup.
     */
    @Override
    public void destroy() {
        super.destroy();
        DelayedTaskScheduler.getInstance().cancel(1007);
    }
}
