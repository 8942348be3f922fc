/*
 * Keeps one shared loading dialog per process. Every show and dismiss request first clears all
 * pending Handler messages, then posts its work after a delay: 100 ms for show, 500 ms for
 * dismiss. As a result only the latest request runs. The handler is bound to the Looper of the
 * thread that first calls getInstance(), so that thread must have one. Posted work then reads and
 * replaces dialog and lastFlag on that thread.
 */
package com.ralnoren.easy.songs.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.syretec.common.utils.LogUtils2;
import com.ralnoren.easy.songs.ui.view.widget.RequestLoadingDialog;

public class DialogManager {

    private RequestLoadingDialog dialog;
    private Handler handler = new Handler();
    /**
     * Starts false, matching the isLoading value that the shorter show overloads pass.
     */
    private boolean lastFlag = false;

    private static class DialogManagerHolder {
        private static final DialogManager instance = new DialogManager();
    }

    public static DialogManager getInstance() {
        return DialogManagerHolder.instance;
    }

    public void show(Context context, boolean isLoading, String msg) {
        if (context instanceof Activity) {
            show((Activity)context, isLoading, msg);
        }
    }

    public void show(final Activity activity, final boolean isLoading, final String msg) {
        try {
            // This also cancels a pending dismiss, so a show within 500 ms of dismiss keeps the
            // dialog up.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        showDialog(activity, isLoading, msg);
                    } catch (Exception e) {

                    }
                }
            }, 100L);
        } catch (Exception e) {
        }
    }

    private void showDialog(Activity activity, boolean isLoading, String msg) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // A change of mode always replaces the dialog and returns early. The isShowing check below
        // is skipped.
        if (lastFlag != isLoading) {
            //上一次展示的 正好跟需求相反 继续处理
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            lastFlag = isLoading;
            //上一次展示的dialog正在展示，需要关闭，重新建一个
            dialog = RequestLoadingDialog.create(activity, isLoading, msg);
            return;
        } else {
            // In the same mode, a non-empty msg forces a new dialog, so the new text replaces the
            // old.
            if (dialog == null || !TextUtils.isEmpty(msg)) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                dialog = RequestLoadingDialog.create(activity, isLoading, msg);
            }
        }
        if (dialog.isShowing()) {
            return;
        }
        // Reached when the existing dialog is hidden. Example: show(activity) with a dismissed but
        // non-null dialog and empty msg skips the block above, then creates a new one here.
        dialog = RequestLoadingDialog.create(activity, isLoading, msg);
    }

    public void show(Context context) {
        if (context instanceof Activity) {
            show((Activity) context, false, "");
        }
    }

    public void show(Activity activity) {
        LogUtils2.log("----------------show---------------");
        show(activity, false, "");
    }

    public void show(Activity activity, String msg) {
        show(activity, false, msg);
    }

    public void dismiss() {
        try {
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                            // Cleared only when it was showing, so a hidden dialog stays
                            // referenced.
                            dialog = null;
                        }
                    } catch (Exception ex) {
                    }
                }
            }, 500L);
        } catch (Exception e) {

        }
    }
}
