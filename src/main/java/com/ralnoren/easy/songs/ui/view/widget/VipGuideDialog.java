/*
 * Shows a VIP upsell dialog with a pulsing call-to-action and a close icon. showVipGuide builds
 * and shows the dialog in one step; unlike similar factories, it returns nothing and leaves the
 * dialog cancellable. The source string given at creation is passed to VipOpenActivity when the go
 * area is tapped, after which the dialog dismisses. The pulse starts during construction, and
 * every dismissal marks the text's animation-state tag.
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.easy.songs.R;
import com.ralnoren.easy.songs.ui.view.activity.VipOpenActivity;
import com.easy.songs.utils.ViewPulseAnimator;

/**
 * 开通vip的弹窗
 */
public class VipGuideDialog extends Dialog {

    private TextView goText;
    private RelativeLayout goContainer;
    private ImageView closeButton;
    private String source;

    /**
     * The dialog is shown inside configureWindow and is not returned, so callers cannot dismiss it
     * or attach listeners themselves.
     */
    public static void showVipGuide(Activity activity, String source) {
        VipGuideDialog dialog = new VipGuideDialog(activity, source);
        dialog.configureWindow();
    }

    /**
     * show() comes first so the window exists. The width fills the screen and the height wraps the
     * content; the transparent background is set earlier in initView.
     */
    private void configureWindow() {
        show();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            if (params != null) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.gravity = Gravity.CENTER;
            }
            window.setAttributes(params);
        }
    }

    public VipGuideDialog(Context context, String from) {
        super(context);
        this.source = from;
        initView(context);
    }

    private void initView(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.voice_dialog_open_vip_guide, null);
        // Dialog creates its window in its constructor, so it is available here before show(). A
        // fully transparent colour replaces the theme's window background.
        Window window = getWindow();
        if(window!=null){
            window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        }
        closeButton = contentView.findViewById(R.id.voice_dialog_open_vip_guide_close_iv);
        goContainer = contentView.findViewById(R.id.voice_dialog_open_vip_guide_go_root);
        goText = contentView.findViewById(R.id.voice_dialog_open_vip_guide_go_tv);
        // The pulse starts on the text view before the dialog is visible.
        ViewPulseAnimator.startPulse(goText);

        bindClicks();
        setContentView(contentView);
    }

    /**
     * The tag is set after super.dismiss() on every path through this method: both button handlers
     * and back-press cancellation, since Dialog.cancel ends in dismiss().
     */
    @Override
    public void dismiss() {
        super.dismiss();
        goText.setTag(R.id.voice_view_tag_animation_state,true);
    }

    private void bindClicks() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        goContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the activity with the dialog's context before dismissing, passing on the
                // source given at creation.
                VipOpenActivity.start(getContext(), source);
                dismiss();
            }
        });
    }
}
