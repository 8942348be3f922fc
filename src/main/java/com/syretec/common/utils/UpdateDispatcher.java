/*
 * Sends a GET for an UpdateInfo through HttpManager and compares its version code with the
 * installed package's. On a newer code it stores the apk address on ApkInstaller and opens
 * UpdateTipsDialog over the newest tracked activity. The callback is optional and hears only about
 * the request's outcome, not whether a dialog appeared.
 */
package com.syretec.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.syretec.common.app.AppManager;
import com.syretec.common.callback.UpdateCallback;
import com.syretec.common.net.HttpManager;
import com.syretec.common.net.callback.ResponseCallback;
import com.syretec.common.net.http.error.ErrorInfo;
import com.syretec.common.ui.update.UpdateTipsDialog;
import com.syretec.common.update.UpdateInfo;

/**
 * Fetches the update document at a URL and, when it names a newer version code than the
 * installed one, shows the update dialog on the top screen.
 */
public class UpdateDispatcher {

    /**
     * Runs the update check; callback gets onComplete once the document was read (whether or not
     * an update was offered) or onError(code, message) when it could not be fetched or parsed.
     */
    public static void check(String url, final UpdateCallback callback) {
        HttpManager.getInstance().requestGetWithParams(url, null, new ResponseCallback<UpdateInfo>() {
            @Override
            public void onSuccess(UpdateInfo info) {
                // The comparison is strictly greater, so an equal version code offers nothing. A
                // null info counts as no update but still completes.
                if (info != null && info.getVersionCode() > currentVersionCode()) {
                    // The address is stored before the dialog opens, so getUrl already returns it
                    // while the dialog is showing.
                    ApkInstaller.getInstance().setUrl(info.getNewApkUrl());
                    Activity top = ApkInstaller.getInstance().getTopActivity();
                    UpdateTipsDialog.showTips(top, info);
                }
                if (callback != null) {
                    callback.onComplete();
                }
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                if (callback != null) {
                    callback.onError(errorInfo.getCode(), errorInfo.getMessage());
                }
            }
        }, UpdateInfo.class);
    }

    private static long currentVersionCode() {
        Context context = AppManager.getInstance().getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package cannot be found, the installed code reads as 0, so any positive
            // offered code counts as newer.
            return 0;
        }
    }
}
