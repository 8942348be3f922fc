// Stand-in for the payment SDK's PaymentOrder (com.draderen.payment.order).
package com.draderen.payment.order;

/**
 * Order settings the payment SDK is set up with: the user id and the md5 / file name of the
 * payment configuration.
 */
public final class PaymentOrder {

    private final String userId;
    private final String md5;
    private final String fileName;

    private PaymentOrder(Builder builder) {
        this.userId = builder.userId;
        this.md5 = builder.md5;
        this.fileName = builder.fileName;
    }

    /**
     * Builds a PaymentOrder.
     */
    public static final class Builder {
        private String userId;
        private String md5;
        private String fileName;

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setMd5(String md5) {
            this.md5 = md5;
            return this;
        }

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public PaymentOrder build() {
            return new PaymentOrder(this);
        }
    }
}
