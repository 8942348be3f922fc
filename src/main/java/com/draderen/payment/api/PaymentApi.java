/*
 * Sends payment requests through the shared HttpManager: createOrder posts the order fields as
 * named parameters, and queryOrder, payByWechat and payByAlipay issue GET requests whose path
 * holds the order id. Each call passes a null data class, and the response goes to the caller's
 * callback.
 */
package com.draderen.payment.api;

import com.draderen.payment.model.OrderRequest;
import com.syretec.common.net.HttpManager;
import com.syretec.common.net.callback.ResponseCallback;
import com.syretec.common.net.params.RequestParams;

public class PaymentApi {

    public static void createOrder(OrderRequest request, ResponseCallback<String> callback) {
        RequestParams params = new RequestParams();
        params.put("user_id", request.getUserId());
        params.put("total_amount", request.getTotalAmount());
        params.put("remark", request.getRemark());
        params.put("order_no", request.getOrderNo());
        params.put("app_id", request.getAppId());
        params.put("product_id", request.getProductId());
        params.put("title", request.getTitle());
        params.put("package_name", request.getPackageName());
        // HttpManager adds a "random" parameter to these params before the request runs.
        HttpManager.getInstance().requestPost("https://pay.example/api/v1/orders", params, callback, null);
    }

    public static void queryOrder(String orderId, ResponseCallback<String> callback) {
        // The id is put into the path as given, with no escaping; a null id becomes the text
        // "null".
        HttpManager.getInstance().requestGetWithParams(String.format("https://pay.example/api/v1/orders/%s", orderId), null, callback, null);
    }

    public static void payByWechat(String orderId, ResponseCallback<String> callback) {
        HttpManager.getInstance().requestGetWithParams(String.format("https://pay.example/api/v1/payment/%s/wechat", orderId), null, callback, null);
    }

    public static void payByAlipay(String orderId, ResponseCallback<String> callback) {
        HttpManager.getInstance().requestGetWithParams(String.format("https://pay.example/api/v1/payment/%s/alipay", orderId), null, callback, null);
    }
}
