// Stand-in for the payment SDK's launch.PaymentLauncher (com.draderen.payment.launch): answers unpaid.
package com.draderen.payment.launch;

import android.app.Activity;

import com.draderen.payment.callback.PaymentCallback;
import com.draderen.payment.manager.PaymentManager;

/**
 * Opens the SDK's own payment page. There is no payment service here, so the payment ends
 * unpaid through callback.onError (only a test may make it succeed, see PaymentManager).
 */
public final class PaymentLauncher {

    private PaymentLauncher() {
    }

    /**
     * Pays amount for productId with the given pay type, and reports the result to callback.
     */
    public static void launchPayment(Activity activity, String productId, String amount, int payType,
                                     PaymentCallback callback) {
        if (PaymentManager.isPaid()) {
            callback.onSuccess(productId, PaymentManager.nextOrderId());
        } else {
            callback.onError(PaymentManager.CODE_UNPAID, null);
        }
    }
}
