/*
 * Uploads a JSON payload to Tencent COS under cosPath, in the bucket named by UserDataManager, and
 * shows a loading dialog while it runs when a context is given. The JSON first goes through
 * JsonPathParser, and the parser's result is handed to the TransferManager as the local source
 * path. Early failures (empty JSON or empty parsed path) call onError at once on the caller's
 * thread. Upload results are posted to the main handler.
 */
package com.easy.songs.utils;

import android.content.Context;
import android.text.TextUtils;

import com.syretec.common.init.CommonInitializer;
import com.syretec.common.net.callback.ResponseCallback;
import com.syretec.common.net.http.error.ErrorInfo;
import com.syretec.common.utils.LogUtils2;
import com.ralnoren.easy.songs.core.DialogManager;
import com.ralnoren.easy.songs.manager.CosClientManager;
import com.ralnoren.easy.songs.manager.UserDataManager;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;

public class CosUploader {
    public static void uploadFile(final Context context, String cosPath, String json,
                                  final ResponseCallback<String> callback) {
        LogUtils2.d("CosUtils", "upLoadFile cosPath = " + cosPath + ",json = " + json);
        // Checked before the dialog is shown, so this failure needs no dismiss; it reports code
        // -303.
        if (TextUtils.isEmpty(json)) {
            callback.onError(new ErrorInfo(-303, "发送失败，回复信息为空"));
            return;
        }
        // Each later exit (empty path, success, failure) dismisses under the same null check, so
        // show and dismiss stay paired.
        if (context != null) {
            DialogManager.getInstance().show(context);
        }

        String jsonPath = JsonPathParser.parse(json);
        if (TextUtils.isEmpty(jsonPath)) {
            if (context != null) {
                DialogManager.getInstance().dismiss();
            }
            callback.onError(new ErrorInfo(-302, "发送失败，内部异常"));
            return;
        }
        // Uploads above 2 MB are sent in 1 MB parts, so a 5 MB file goes up as five parts; copies
        // above 5 MB use 5 MB slices.
        TransferConfig transferConfig = new TransferConfig.Builder().setDivisionForCopy(5 * 1024 * 1024)
                .setSliceSizeForCopy(5 * 1024 * 1024)
                .setDivisionForUpload(2 * 1024 * 1024)
                .setSliceSizeForUpload(1024 * 1024)
                .build();

        TransferManager transferManager = new TransferManager(CosClientManager.getInstance().getClient(), transferConfig);
        // The null last argument gives no earlier upload ID, so the transfer starts fresh.
        COSXMLUploadTask uploadTask = transferManager.upload(UserDataManager.getInstance().getUploadBucket(),
                cosPath, jsonPath, null);
        uploadTask.setCosXmlProgressListener(new CosXmlProgressListener() {
            @Override
            public void onProgress(long progress, long max) {
            }
        });
        uploadTask.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                // The dialog is dismissed before the result is posted, so it is gone by the time
                // the callback runs.
                if (context != null) {
                    DialogManager.getInstance().dismiss();
                }
                // Posting to the main handler lets callers touch UI in onSuccess; the success
                // value is always an empty string.
                CommonInitializer.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess("");
                    }
                });
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException clientException,
                               CosXmlServiceException serviceException) {
                if (context != null) {
                    DialogManager.getInstance().dismiss();
                }
                CommonInitializer.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // With no client exception, the code is -301. Otherwise
                        // clientException.errorCode is passed on as the code. The message is the
                        // same either way.
                        if (clientException == null) {
                            callback.onError(new ErrorInfo(-301, "发送失败，请检查网络后再试哦"));
                        } else {
                            callback.onError(new ErrorInfo(clientException.errorCode, "发送失败，请检查网络后再试哦"));
                        }

                    }
                });
                // Either exception may be null; both are printed and logged, while the caller only
                // sees the code chosen above.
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
