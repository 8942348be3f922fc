/*
 * Updates the locally held user's VipInfo after a purchase and saves it through UserDataManager,
 * and reloads the server time through ConfigLoader.
 */
package com.easy.songs.utils;

import android.os.Handler;
import android.os.Looper;

import com.ralnoren.easy.songs.manager.ConfigLoader;
import com.ralnoren.easy.songs.manager.UserDataManager;
import com.ralnoren.easy.songs.model.IntStringPair;
import com.ralnoren.easy.songs.model.ServerTimeResponse;
import com.ralnoren.easy.songs.model.UserInfo;
import com.ralnoren.easy.songs.model.VipProduct;
import com.syretec.common.app.AppManager;
import com.syretec.common.net.callback.ResponseCallback;
import com.syretec.common.utils.LogUtils2;

/**
 * Changes to the user's VIP period: fresh server time for the validity check, and the days a
 * paid product adds.
 */
public class VipUtils2 {

    /**
     * Reloads the server time that VIP validity is measured against (open time + valid days
     * must lie after it); callback, when given, hears the answer.
     */
    public static void refreshVipInfo(ResponseCallback<ServerTimeResponse> callback) {
        // Only delegates to ConfigLoader.loadServerTime.
        ConfigLoader.loadServerTime(callback);
    }

    /**
     * Credits a paid product to the user's VIP: the same VIP type still active is extended by the
     * product's days; otherwise the VIP restarts now (server time) with the product's type and
     * days. The profile is saved and callback.onSuccess runs on the main thread. payRecord
     * identifies the payment in the log.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void addVipValidDays(VipProduct product, IntStringPair payRecord, final ResponseCallback callback) {
        UserInfo user = UserDataManager.getInstance().getUser();
        UserInfo.VipInfo vipInfo = user.getVipInfo();
        // Example: an active type-10 VIP with 30 valid days buying a type-10 product of 30 days
        // ends with 60 days and the same open time. A product of another type, or any product
        // without an active VIP, restarts the period with the product's type and days.
        if (VipUtils.isVipActive() && vipInfo.getVipType() == product.getVipType()) {
            vipInfo.setValidDays(vipInfo.getValidDays() + product.getOpenValidDays());
        } else {
            vipInfo.setVipType(product.getVipType());
            // The new period starts at AppManager's getTimeOverride value, so validity counts from
            // that moment, not from the old open time.
            vipInfo.setOpenTime(AppManager.getInstance().getTimeOverride());
            vipInfo.setValidDays(product.getOpenValidDays());
        }
        user.setVipInfo(vipInfo);
        UserDataManager.getInstance().refreshUserInfo(user, "addVipValidDays");
        // A null payRecord is logged as "null"; otherwise as number_text.
        LogUtils2.log("addVipValidDays product = " + product.getProductId() + ",payRecord = "
                + (payRecord == null ? null : payRecord.getNumber() + "_" + payRecord.getText()));
        if (callback != null) {
            // Posted even when already on the main thread, so onSuccess and onComplete run after
            // this method returns; onSuccess always receives null.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(null);
                    callback.onComplete();
                }
            });
        }
    }
}
