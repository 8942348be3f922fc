/*
 * Shows a non-cancelable dialog with update text from an UpdateInfo and two buttons. Confirm opens
 * the new APK URL in an outside app through ACTION_VIEW. Cancel closes the dialog, and on a forced
 * update notifies ApkInstaller first. showTips is the only way to create it. The constructor
 * inflates the layout, then finds views, binds listeners and fills content, because the later
 * steps use the views found first.
 */
package com.syretec.common.ui.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.free.common.R;
import com.syretec.common.update.UpdateInfo;
import com.syretec.common.app.AppManager;
import com.syretec.common.utils.ApkInstaller;
import com.syretec.common.utils.LogUtils2;
import com.syretec.common.utils.ToastUtils;

public class UpdateTipsDialog extends Dialog {

    private View     contentView;
    private TextView contentText;
    private TextView cancelButton;
    private TextView sureButton;

    private Activity   activity;
    private UpdateInfo updateInfo;

    /**
     * Returns without showing anything for a null or finishing activity, so no window is attached
     * to an activity that is going away.
     */
    public static void showTips(Activity activity, UpdateInfo updateInfo) {
        LogUtils2.debug("UpdateTipsDialog show  = " + activity);
        if (activity == null || activity.isFinishing()) {
            return;
        }

        UpdateTipsDialog dialog = new UpdateTipsDialog(activity, updateInfo);
        // Back key and outside touches cannot dismiss, so the dialog closes only through its own
        // button handlers.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.showDialog();
    }

    private UpdateTipsDialog(Activity activity, UpdateInfo updateInfo) {
        super(activity);
        this.activity = activity;
        this.updateInfo = updateInfo;
        initView();
        setCancelable(false);
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        contentView = inflater.inflate(R.layout.common_dialog_update_tips, null);

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("")));
        }

        // Must run before bindListeners and fillContent, which dereference the button and text
        // fields.
        findViews();
        bindListeners();
        fillContent();
        // The view is fully populated before it becomes the dialog content.
        setContentView(contentView);
    }

    private void fillContent() {
        boolean isForce = updateInfo.isForce();
        // A forced update only relabels the cancel button; cancelling still dismisses the dialog.
        if (isForce) {
            cancelButton.setText("");
        }

        String updateText = updateInfo.getUpdateText();
        // Null or empty text hides the content view entirely instead of showing a blank area.
        if (TextUtils.isEmpty(updateText)) {
            contentText.setVisibility(View.GONE);
        } else {
            contentText.setText(updateText);
        }
    }

    private void bindListeners() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelClick();
            }
        });
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSureClick();
            }
        });
    }

    private void openUrl(String url) {
        // Starts the activity from the application context rather than the dialog's activity,
        // which is why FLAG_ACTIVITY_NEW_TASK is set.
        Context context = AppManager.getInstance().getContext();
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }


    /**
     * Only an empty URL dismisses the dialog here. After a URL is opened, the dialog stays up
     * behind the outside app.
     */
    private void onSureClick() {
        String apkUrl = updateInfo.getNewApkUrl();
        if (TextUtils.isEmpty(apkUrl)) {
            ToastUtils.show("");
            dismiss();
            return;
        }

        // 应用外下载
        openUrl(apkUrl);
    }

    /**
     * Centres the dialog and sizes it to its content by editing the window's layout attributes
     * once show() has run.
     */
    private void showDialog() {
        show();

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            if (lp != null) {
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.gravity = Gravity.CENTER;
            }
        }
    }

    /**
     * On a forced update, ApkInstaller is told of the cancel before dismissing; otherwise the
     * dialog just closes.
     */
    private void onCancelClick() {
        boolean isForce = updateInfo.isForce();
        if (isForce) {
            ApkInstaller.getInstance().onForceUpdateCanceled();
        }
        dismiss();
    }

    /**
     * These IDs must exist in common_dialog_update_tips. Otherwise findViewById returns null and
     * the later setText and setOnClickListener calls throw.
     */
    private void findViews() {
        contentText = contentView.findViewById(R.id.voice_dialog_update_app_content_tv);

        cancelButton = contentView.findViewById(R.id.voice_dialog_update_app_cancel_tv);
        sureButton = contentView.findViewById(R.id.voice_dialog_update_app_sure_tv);
    }
}
