/*
 * Plain mutable holder for the fields of an order, with a getter and setter for each and no
 * validation or defaults, so every field starts as null. All values are Strings, the amount
 * included, so any format, unit or range rules belong to the code that fills or reads this object.
 */
package com.draderen.payment.model;

public class OrderRequest {
    private String orderNo;
    private String subject;
    private String body;
    private String channel;
    private String tradeType;
    private String notifyUrl;
    /**
     * Kept as text, so no numeric parsing or rounding happens here.
     */
    private String amount;
    private String clientIp;

    public String getClientIp() {
        return clientIp;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getTradeType() {
        return tradeType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
