/*
 * Shows a privacy consent prompt that cannot be cancelled, whose text links to two web pages and
 * whose buttons either exit the app or record consent. showDialog builds the dialog, and the
 * private constructor inflates the layout and wires the buttons and link spans. showDialog then
 * attaches the listener and calls setupWindow, which shows the window before sizing it. Agreeing
 * saves the consent flag, calls the listener and then dismisses; refusing dismisses and exits the
 * app.
 */
package com.ralnoren.easy.songs.ui.view.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.easy.songs.R;
import com.syretec.common.utils.ApkInstaller;
import com.syretec.common.utils.DensityUtils;
import com.syretec.common.utils.StatisticsUtils;
import com.ralnoren.easy.songs.ui.view.activity.WebViewActivity;
import com.easy.songs.utils.ConfigUtils;

public class PrivacyAgreementDialog extends Dialog {

    /**
     * Set by showDialog after construction and may stay null, so onSureClick checks it before
     * calling it.
     */
    private OnPrivacySureListener sureListener;

    /**
     * The only way to create the dialog, because the constructor is private; setCancelable(false)
     * stops back presses from closing it, so the user must pick one of the two buttons.
     */
    public static void showDialog(Activity activity, OnPrivacySureListener listener) {
        PrivacyAgreementDialog dialog = new PrivacyAgreementDialog(activity);
        dialog.setCancelable(false);
        dialog.setListener(listener);
        dialog.setupWindow();
    }

    /**
     * show() runs first so the window is attached before its attributes are read and changed; the
     * width is a fixed 268 dp rather than the screen width, and the height follows the content.
     */
    private void setupWindow() {
        show();
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            if (lp != null) {
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.width = DensityUtils.dp2px(getContext(), 268.0F);
                lp.gravity = Gravity.CENTER;
                dialogWindow.setAttributes(lp);
            }
        }
    }

    private PrivacyAgreementDialog(Context context) {
        super(context, R.style.voice_remind_dialog_style);
        setupContent(context);
    }

    private void setupContent(Context context) {
        // The show event is logged once per construction, before the dialog is actually shown.
        StatisticsUtils.onEvent("page_show", "隐私协议");
        View rootView = LayoutInflater.from(context).inflate(R.layout.voice_dialog_layout_privacy_remind,
                null);
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            //这句设置我们dialog背景为透明色
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        }

        rootView.findViewById(R.id.voice_dialog_voice_privacy_remind_cancel_tv).setOnClickListener(this::onCancelClick);
        rootView.findViewById(R.id.voice_dialog_voice_privacy_remind_sure_tv).setOnClickListener(this::onSureClick);

        TextView userOrAppView = rootView.findViewById(R.id.voice_dialog_privacy_remind_user_or_app_tv);
        // Character positions the spans below depend on: the four leading characters are 0–3, the
        // first bracketed title is 4–9, the joining character is 10 and the second bracketed title
        // is 11–16, for a length of 17; editing this text means updating every span range.
        SpannableStringBuilder spannableString = new SpannableStringBuilder(
                "查看完整《服务协议》及《隐私政策》");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                userOrAppView.setHighlightColor(getContext().getResources()
                        .getColor(android.R.color.transparent));
            }

            @Override
            public void onClick(@NonNull View view) {
                // Opens the first agreement page in the app's web view under the title "用户协议".
                WebViewActivity.startWithTitle(getContext(), "https://static.example" +
                        "//web/privacy/user_privacy/user_privacy.html", "用户协议");
            }
        };

        ClickableSpan secondClickSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                userOrAppView.setHighlightColor(getContext().getResources()
                        .getColor(android.R.color.transparent));
            }

            @Override
            public void onClick(@NonNull View view) {
                WebViewActivity.startWithTitle(getContext(), "https://static.example" +
                        "//web/privacy" +
                        "/user_privacy/app_privacy.html", "隐私协议");
            }
        };
        // End offsets are exclusive, so 4..10 covers positions 4–9 and 11..17 covers 11–16; the
        // joining character at 10 stays plain and cannot be tapped.
        spannableString.setSpan(clickableSpan, 4, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(secondClickSpan, 11, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 设置点击的颜色
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#FF40D9FF"));
        // Each link range also gets its own opaque foreground colour span, which sets how the link
        // text is coloured.
        spannableString.setSpan(span, 4, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan span2 = new ForegroundColorSpan(Color.parseColor("#FF40D9FF"));
        spannableString.setSpan(span2, 11, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        userOrAppView.setMovementMethod(LinkMovementMethod.getInstance());
        userOrAppView.setText(spannableString);
        setContentView(rootView);
    }

    /**
     * Refusing dismisses the dialog and then exits the app through ApkInstaller; the listener is
     * never called on this path.
     */
    private void onCancelClick(View view) {
        StatisticsUtils.onEvent("page_click", "隐私协议拒绝");
        dismiss();
        ApkInstaller.getInstance().exitApp();
    }

    /**
     * Consent is saved before the listener runs, so anything the listener starts already sees the
     * flag as set.
     */
    private void onSureClick(View view) {
        StatisticsUtils.onEvent("page_click", "隐私协议同意");
        ConfigUtils.VoiceAppState.setPrivacyAgreed();
        if (sureListener != null) {
            sureListener.onClickSure();
        }
        dismiss();
    }

    public void setListener(OnPrivacySureListener listener) {
        this.sureListener = listener;
    }

    public interface OnPrivacySureListener {
        void onClickSure();
    }
}
