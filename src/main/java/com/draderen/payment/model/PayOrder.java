/*
 * Immutable payment outcome with status, result and memo, created only through its Builder because
 * the constructor is private. Builder setters return the builder for chaining; fields never set
 * stay null, and build copies the current values, so changing the builder afterwards does not
 * alter an order already built.
 */
package com.draderen.payment.model;

public class PayOrder {
    private String memo;
    private String result;
    private String status;

    private PayOrder(Builder builder) {
        status = builder.status;
        result = builder.result;
        memo = builder.memo;
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }

    public String getStatus() {
        return status;
    }

    public static class Builder {
        private String status;
        private String result;
        private String memo;

        public Builder setMemo(String memo) {
            this.memo = memo;
            return this;
        }

        public Builder setResult(String result) {
            this.result = result;
            return this;
        }

        public Builder setStatus(String status) {
            this.status = status;
            return this;
        }

        public PayOrder build() {
            return new PayOrder(this);
        }
    }
}
