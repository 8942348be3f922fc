// Stand-in for the payment SDK's PaymentManager (com.draderen.payment.manager): answers unpaid.
package com.draderen.payment.manager;

import android.content.Context;

import com.draderen.payment.order.PaymentOrder;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Payment SDK state. No payment can be made here: every payment ends unpaid, unless a test has
 * called setPaidForTest(true) (nothing in the app does).
 */
public final class PaymentManager {

    /** Code handed to the failure callbacks when a payment ends unpaid. */
    public static final int CODE_UNPAID = -1;

    private static final PaymentManager INSTANCE = new PaymentManager();
    private static volatile boolean paidForTest;
    private static final AtomicInteger orderSeq = new AtomicInteger();

    private PaymentOrder order;

    private PaymentManager() {
    }

    public static PaymentManager getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the order settings (user, md5, file name) the SDK is set up with.
     */
    public void init(Context context, PaymentOrder paymentOrder) {
        this.order = paymentOrder;
    }

    /**
     * Test hook: when true, later payments succeed. Only tests call it.
     */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    /**
     * Whether a payment should succeed (only after setPaidForTest(true)).
     */
    public static boolean isPaid() {
        return paidForTest;
    }

    /**
     * A new local order id for a successful (test) payment.
     */
    public static String nextOrderId() {
        return "order-" + orderSeq.incrementAndGet();
    }
}
