/*
 * Shows a non-cancellable dialog after a failed lucky-cat draw, with a close button and a
 * draw-again button. The static factory builds the dialog, blocks back-press and outside-touch
 * cancellation, and shows it at once through configureWindow, so callers receive a dialog that is
 * already visible. Both buttons log a click event and dismiss the dialog. Only the again button
 * then calls the registered listener, which can be set after creation because it is read at click
 * time.
 */
package com.ralnoren.easy.songs.ui.view.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.android.easy.songs.R;
import com.syretec.common.utils.StatisticsUtils;

/**
 * 招财猫抽奖失败弹窗
 */
public class LuckyCatFailDialog extends Dialog {

    /**
     * Returns a dialog that is already showing, so the caller does not need to call show() again.
     */
    public static LuckyCatFailDialog create(Activity activity) {
        LuckyCatFailDialog luckyCatFailDialog = new LuckyCatFailDialog(activity);
        luckyCatFailDialog.setCancelable(false);
        luckyCatFailDialog.setCanceledOnTouchOutside(false);
        luckyCatFailDialog.configureWindow();
        return luckyCatFailDialog;
    }

    /**
     * Calls show() first so the window exists in its final form. It then clears the window
     * background so only the inflated layout is visible, and requests a wrap-content size centred
     * on screen.
     */
    private void configureWindow() {
        show();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            window.setBackgroundDrawableResource(android.R.color.transparent);
            if (params != null) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.gravity = Gravity.CENTER;
            }
        }
    }

    /**
     * Null until setOnClickAgainListener is called; the again button checks it when tapped.
     */
    private AgainClickListener listener;

    public interface AgainClickListener {
        void onClickAgain();
    }

    public LuckyCatFailDialog(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.voice_dialog_layout_lucky_cat_fail, null);
        View closeView = contentView.findViewById(R.id.voice_dialog_lucky_cat_fail_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtils.logEvent("lucky_cat_fail_page", "shut_click");
                dismiss();
            }
        });
        View againView = contentView.findViewById(R.id.voice_dialog_lucky_cat_again_btn);
        againView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtils.logEvent("lucky_cat_fail_page", "draw_again_click");
                // Dismisses before calling the listener, so any new draw started from the callback
                // runs with this dialog already closed.
                dismiss();
                if (listener != null) {
                    listener.onClickAgain();
                }
            }
        });

        setContentView(contentView);
    }

    public void setOnClickAgainListener(AgainClickListener listener) {
        this.listener = listener;
    }
}
