// Stand-in for the payment SDK's PaymentCallback (com.draderen.payment.callback).
package com.draderen.payment.callback;

/**
 * Result of a payment. launch.PaymentLauncher reports a failure through onError and
 * pay.PaymentLauncher through onFailure, so each caller overrides the one it gets.
 */
public interface PaymentCallback {

    /**
     * The payment went through; paymentId is the payment's id, orderId the order's.
     */
    void onSuccess(String paymentId, String orderId);

    /**
     * Failure as reported by pay.PaymentLauncher.
     */
    default void onFailure(int code, String msg) {
    }

    /**
     * Failure as reported by launch.PaymentLauncher (-2 means cancelled).
     */
    default void onError(int errorCode, String message) {
    }
}
