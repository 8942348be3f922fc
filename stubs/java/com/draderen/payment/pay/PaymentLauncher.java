// Stand-in for the payment SDK's pay.PaymentLauncher (com.draderen.payment.pay): answers unpaid.
package com.draderen.payment.pay;

import android.app.Activity;

import com.draderen.payment.callback.PaymentCallback;
import com.draderen.payment.manager.PaymentManager;

/**
 * Pays from the app's own pay dialog. There is no payment service here, so the payment ends
 * unpaid through callback.onFailure (only a test may make it succeed, see PaymentManager).
 */
public final class PaymentLauncher {

    private PaymentLauncher() {
    }

    /**
     * Pays amount for productId through payWay, and reports the result to callback.
     */
    public static void pay(Activity activity, String productId, String amount, int payWay,
                           PaymentCallback callback) {
        if (PaymentManager.isPaid()) {
            callback.onSuccess(productId, PaymentManager.nextOrderId());
        } else {
            callback.onFailure(PaymentManager.CODE_UNPAID, null);
        }
    }
}
