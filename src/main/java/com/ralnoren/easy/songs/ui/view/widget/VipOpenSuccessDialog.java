/*
 * Shows a non-cancelable full-width dialog whose title embeds the given VIP name. An OK button
 * closes it. Two rows call SdkInitHelper.openWeChat and SdkInitHelper.openQQ and leave the dialog
 * open. The factory shows the dialog before returning it.
 */
package com.ralnoren.easy.songs.ui.view.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.easy.songs.R;
import com.easy.songs.utils.SdkInitHelper;

public class VipOpenSuccessDialog extends Dialog {

    /**
     * Inserted into the title through %s; a null value is formatted as the text "null".
     */
    private String vipName;

    public static VipOpenSuccessDialog create(Activity activity, String vipName) {
        VipOpenSuccessDialog dialog = new VipOpenSuccessDialog(activity, vipName);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.configureWindow();
        return dialog;
    }

    /**
     * show() comes first so the window exists; the edited params are then written back with
     * setAttributes to give a full-width, content-height, centred window.
     */
    private void configureWindow() {
        show();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            if (lp != null) {
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;  // 高度
                lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
                lp.gravity = Gravity.CENTER; // 中心
            }
            window.setAttributes(lp);
        }
    }

    private VipOpenSuccessDialog(Activity context, String vipName) {
        // Requires an Activity and uses the voice_common_dialog_style theme.
        super(context, R.style.voice_common_dialog_style);
        this.vipName = vipName;
        initView(context);
    }

    /**
     * The transparent background is set before the content, so only the layout's own drawing is
     * visible.
     */
    private void initView(Context context) {
        View layout = LayoutInflater.from(context).inflate(R.layout.voice_dialog_layout_vip_open_success, null);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        }
        bindViews(layout);
        setContentView(layout);
    }

    /**
     * All views are looked up in the inflated layout passed in, since the content view is set only
     * after this returns.
     */
    private void bindViews(View view) {
        TextView okBtn = view.findViewById(R.id.voice_dialog_vip_open_success_ok);
        TextView text_title_voice_unlock_success_title = view.findViewById(R.id.text_title_voice_unlock_success_title);
        LinearLayout wechat_ll = view.findViewById(R.id.voice_dialog_vip_open_success_wx_ll);
        LinearLayout qq_ll = view.findViewById(R.id.voice_dialog_vip_open_success_qq_ll);

        text_title_voice_unlock_success_title.setText(String.format("VIP贵族%s成功", vipName));
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VipOpenSuccessDialog.this.dismiss();
            }
        });
        // Neither launch row dismisses the dialog; only okBtn does.
        wechat_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SdkInitHelper.openWeChat();
            }
        });
        qq_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SdkInitHelper.openQQ();
            }
        });
    }
}
