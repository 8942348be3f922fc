/*
 * A confirm dialog with a title, content, a sure button and an optional cancel button. The setters
 * only store the texts and the cancel flag, and show() applies them, so they must be called before
 * show() to affect that showing. The sure button calls the listener and then dismisses, while
 * cancel only dismisses. create turns off back-key and outside-touch cancelling.
 */
package com.ralnoren.easy.songs.ui.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.android.easy.songs.R;

public class VoiceTipsDialog extends Dialog {

    private View contentView;
    private String titleText;
    private String contentText;
    private String cancelText;
    private String sureText;
    private SureClickListener clickListener;
    /**
     * The cancel button is shown unless setCancelVisible(false) is called before show().
     */
    private boolean showCancel = true;

    public static VoiceTipsDialog create(Context context, SureClickListener clickListener){
        VoiceTipsDialog dialog = new VoiceTipsDialog(context);
        dialog.setClickListener(clickListener);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void show() {
        // super.show() comes first; the views already exist because the constructor set the
        // content. The texts are applied on each show, so changes between showings take effect.
        super.show();
        TextView titleView = contentView.findViewById(R.id.voice_dialog_tips_title_tv);
        titleView.setText(titleText);
        TextView contentView = this.contentView
                .findViewById(R.id.voice_dialog_tips_content_tv);
        contentView.setText(contentText);
        TextView cancelView = this.contentView
                .findViewById(R.id.voice_dialog_voice_tips_cancel_tv);
        View cancelSureView = this.contentView
                .findViewById(R.id.voice_dialog_voice_tips_cancel_sure_view);
        TextView sureView = this.contentView
                .findViewById(R.id.voice_dialog_voice_tips_sure_tv);
        // The cancel text and the cancel_sure view are shown or hidden together.
        cancelView.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        cancelSureView.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        // A null or empty button text keeps the label from the layout.
        if(!TextUtils.isEmpty(cancelText)){
            cancelView.setText(cancelText);
        }
        if(!TextUtils.isEmpty(sureText)){
            sureView.setText(sureText);
        }
    }

    /**
     * Private, so create is the only way to build the dialog; it also sets the listener and the
     * non-cancelable flags.
     */
    private VoiceTipsDialog(Context context) {
        super(context, R.style.voice_common_tips_dialog_style);
        initView(context);
    }

    private void initView(Context context) {
        contentView = LayoutInflater.from(context)
                .inflate(R.layout.voice_dialog_layout_voice_tips_dialog, null);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background leaves only the layout's own background visible.
            window.setBackgroundDrawable(
                    new ColorDrawable(Color.parseColor("#00000000")));
        }
        contentView.findViewById(R.id.voice_dialog_voice_tips_cancel_tv)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
        contentView.findViewById(R.id.voice_dialog_voice_tips_sure_tv)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener may be null; the dialog is still dismissed either way.
                        if(clickListener != null){
                            clickListener.onClickSure();
                        }
                        dismiss();
                    }
                });
        setContentView(contentView);
    }

    public void setTitleAndContent(String title, String content) {
        this.titleText = title;
        this.contentText = content;
    }

    public void setButtonTexts(String cancelText, String sureText) {
        this.cancelText = cancelText;
        this.sureText = sureText;
    }

    public void setCancelVisible(boolean visible) {
        this.showCancel = visible;
    }

    private void setClickListener(SureClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface SureClickListener{
        void onClickSure();
    }
}
