package com.easy.songs.utils;

import android.content.Context;
import android.text.TextUtils;

import com.syretec.common.init.CommonInitializer;
import com.syretec.common.net.http.callback.ResponseCallback;
import com.syretec.common.net.http.model.ErrorInfo;
import com.syretec.common.utils.LogUtils2;
import com.ralnoren.easy.songs.core.DialogManager;
import com.ralnoren.easy.songs.manager.CosClientManager;
import com.ralnoren.easy.songs.manager.UserDataManager;

public class CosUploader {
    /**
     * Uploads json to cosPath. Results go through callback on the main thread, except the -303 and
     * -302 failures, which run on the caller's thread.
     */
    public static void uploadFile(final Context context, String cosPath, String json,
                                  final ResponseCallback<String> callback) {
        LogUtils2.d("CosUtils", "upLoadFile cosPath = " + cosPath + ",json = " + json);
        // This check runs before the dialog is shown, so this return leaves no dialog open.
        if (TextUtils.isEmpty(json)) {
            callback.onFailure(new ErrorInfo(-303, "发送失败，回复信息为空"));
            return;
        }
        if (context != null) {
            DialogManager.getInstance().show(context);
        }

        // The parsed result, not json itself, is what gets uploaded.
        String tempJson = JsonPathParser.parse(json);
        if (TextUtils.isEmpty(tempJson)) {
            callback.onFailure(new ErrorInfo(-302, "发送失败，内部异常"));
            return;
        }
        // The sizes work out to 5,242,880, 5,242,880, 2,097,152 and 1,048,576.
        com.tencent.O8u3007oO8u300788.O8u3007oO8u300788.Oo0.u3007ou30070Ou30070O transferConfig = new com.tencent.O8u3007oO8u300788.O8u3007oO8u300788.Oo0.u3007ou30070Ou30070O.O8u3007oO8u300788_2().O8〇oO8〇88(5 * 1024 * 1024)
                .〇O8(5 * 1024 * 1024)
                .〇Ooo(2 * 1024 * 1024)
                .〇o0〇o0(1024 * 1024)
                .O8〇oO8〇88();

        com.tencent.O8u3007oO8u300788.O8u3007oO8u300788.Oo0.u3007u3007 transferManager = new com.tencent.O8u3007oO8u300788.O8u3007oO8u300788.Oo0.u3007u3007(CosClientManager.getInstance().getClient(), transferConfig);
        com.tencent.O8u3007oO8u300788.O8u3007oO8u300788.Oo0.u3007Ooo_2 uploadTask = transferManager.O8〇oO8〇88(UserDataManager.getInstance().getTag(),
                cosPath, tempJson, null);
        // Progress updates arrive but are not used. The dialog is the only feedback.
        uploadTask.O8〇oO8〇88(new com.tencent.O8u3007oO8u300788.O8u3007oO8u300788.u3007O8.O8u3007oO8u300788_2() {
            @Override
            public void onProgress(long progress, long max) {
            }
        });
        uploadTask.O8〇oO8〇88(new com.tencent.O8u3007oO8u300788.O8u3007oO8u300788.u3007O8.u3007Ooo_2() {
            @Override
            public void O8〇oO8〇88(com.tencent.O8u3007oO8u300788.O8u3007oO8u300788.u3007o0u3007o0.O8u3007oO8u300788_2 request,
                                  com.tencent.O8u3007oO8u300788.O8u3007oO8u300788.u3007o0u3007o0.u3007Ooo_2 result) {
                // The dialog is dismissed only when a context was given, matching the show call
                // above.
                if (context != null) {
                    DialogManager.getInstance().dismiss();
                }
                // Posting to the main handler makes the callback run on the main thread, whatever
                // thread reports the result.
                CommonInitializer.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Success carries an empty string, not a response body.
                        callback.onSuccess("");
                    }
                });
            }

            @Override
            public void O8〇oO8〇88(com.tencent.O8u3007oO8u300788.O8u3007oO8u300788.u3007o0u3007o0.O8u3007oO8u300788_2 request,
                                  com.tencent.O8u3007oO8u300788.O8u3007oO8u300788.u3007Ooo.O8u3007oO8u300788_2 clientException,
                                  com.tencent.O8u3007oO8u300788.O8u3007oO8u300788.u3007Ooo.u3007Ooo_2 serviceException) {
                if (context != null) {
                    DialogManager.getInstance().dismiss();
                }
                CommonInitializer.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // With no client exception, the code is -301. Otherwise
                        // clientException.O8〇oO8〇88 is passed on as the code. The message is the
                        // same either way.
                        if (clientException == null) {
                            callback.onFailure(new ErrorInfo(-301, "发送失败，请检查网络后再试哦"));
                        } else {
                            callback.onFailure(new ErrorInfo(clientException.O8〇oO8〇88, "发送失败，请检查网络后再试哦"));
                        }

                    }
                });
                // This logging runs after the post, so it may happen before or after the callback
                // runs.
                if (clientException != null) {
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    serviceException.printStackTrace();
                }
                LogUtils2.e("setCosXmlResultListener " +
                        "exception = " + clientException + ",serviceException = " + serviceException);

            }
        });
    }
}
