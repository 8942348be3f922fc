/*
 * Shows a loading dialog for ongoing requests, optionally with a message and a close icon. The
 * factory passes both options to the private constructor, which inflates the layout and sets
 * visibility. It then makes the dialog cancellable by back press and outside touch, and shows it
 * immediately. configureWindow sizes the window to almost the full screen height and gives it a
 * transparent background. Closing by icon, back press or outside touch only dismisses the dialog;
 * no callback reports it.
 */
package com.ralnoren.easy.songs.ui.view.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.easy.songs.R;
import com.syretec.common.utils.DensityUtils;

/**
 * 通用的请求加载弹窗
 */
public class RequestLoadingDialog extends Dialog {

    public static RequestLoadingDialog create(Activity activity, boolean showCloseIcon, String message) {
        RequestLoadingDialog requestLoadingDialog = new RequestLoadingDialog(activity, showCloseIcon, message);
        requestLoadingDialog.setCancelable(true);
        requestLoadingDialog.setCanceledOnTouchOutside(true);
        // show() runs inside configureWindow, so the dialog returned by create is already visible.
        requestLoadingDialog.configureWindow();
        return requestLoadingDialog;
    }

    private void configureWindow() {
        show();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            if (params != null) {
                // The height is the screen height minus 60dp converted to pixels, cast to int
                // after the subtraction. For example, if dp2px returns 180 for 60dp, a 1920px
                // screen gives 1740px.
                params.height = (int) (DensityUtils.getScreenHeight(getContext()) - DensityUtils.dp2px(getContext(), 60.0F));
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                window.setAttributes(params);
            }
            // The transparent background lets only the inflated layout's own drawing show, instead
            // of the theme's window background.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    private RequestLoadingDialog(Context context, boolean showCloseIcon, String message) {
        super(context, R.style.voice_request_loading_style);
        initView(context, showCloseIcon, message);
    }

    private void initView(Context context, boolean showCloseIcon, String message) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.voice_dialog_layout_request_loading, null);
        TextView tv = contentView.findViewById(R.id.voice_dialog_request_loading_tv);
        ImageView closeIv = contentView.findViewById(R.id.voice_dialog_request_loading_close_iv);
        closeIv.setOnClickListener(v -> onCloseClicked(v));
        // Uses GONE rather than INVISIBLE so a hidden icon takes up no room in the layout.
        closeIv.setVisibility(showCloseIcon ? View.VISIBLE : View.GONE);
        // A null or empty message hides the text view, leaving only the loading layout and, when
        // asked for, the close icon.
        if (TextUtils.isEmpty(message)) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setText(message);
            tv.setVisibility(View.VISIBLE);
        }

        setContentView(contentView);
    }

    private void onCloseClicked(View view) {
        dismiss();
    }
}
