/*
 * Shows a non-cancelable thank-you dialog with a close button and a button that opens the feedback
 * screen. The constructor inflates the layout, wires both buttons and logs a show event.
 * createAndShow then disables cancelling and shows the dialog, so only the two buttons can dismiss
 * it. Each button logs its own statistics event before acting.
 */
package com.ralnoren.easy.songs.ui.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.android.easy.songs.R;
import com.syretec.common.utils.StatisticsUtils;
import com.ralnoren.easy.songs.ui.view.activity.UserFeedBackActivity;

public class FeedbackThanksDialog extends Dialog {
    
    //布局
    private View contentView;
    private ImageView closeButton;
    private Button feedbackButton;

    // 供外部调用的创建方法
    public static FeedbackThanksDialog createAndShow(Context context) {
        FeedbackThanksDialog dialog = new FeedbackThanksDialog(context);
        // With back-key and outside-touch cancelling both off, the dialog closes only through its
        // own buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    public FeedbackThanksDialog(Context context) {
        super(context);
        initialize(context);
    }

    private void initialize(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is inflated without a parent, so its root layout parameters from XML are not
        // applied; setContentView attaches it afterwards.
        contentView = inflater.inflate(R.layout.voice_dialog_layout_feed_back_tips, null);

        Window window = getWindow();
        if (window != null) {
            // A fully transparent window background lets only the inflated layout's own shape and
            // corners show.
            window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        }

        // Lookups run on the still-detached contentView, so they must follow inflation;
        // setContentView can safely come last.
        findViews();
        bindListeners();
        // Logged at construction, before show() is called, so a dialog built but never shown still
        // counts.
        StatisticsUtils.onEvent("Thanks_for_feedback_page", "show");
        setContentView(contentView); // 设置对话框的内容视图
    }

    private void findViews() {
        closeButton = contentView.findViewById(R.id.voice_dialog_feed_back_close);
        feedbackButton = contentView.findViewById(R.id.voice_dialog_feed_back_btn_feed);
    }

    private void bindListeners() {
        // 关闭按钮
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击关闭
                StatisticsUtils.onEvent("Thanks_for_feedback_page", "shut_click");
                // Logs the close click first, then dismisses.
                dismiss();
            }
        });

        /**
         * 发送意见按钮
         */
        feedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtils.onEvent("Thanks_for_feedback_page",
                        "feedback_from_author_alex_doe_click");

                //跳转到意见反馈页面
                UserFeedBackActivity.start(getContext());
                dismiss();
            }
        });
    }
}
