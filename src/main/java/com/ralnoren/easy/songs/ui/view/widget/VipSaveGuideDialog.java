/*
 * Shows a VIP introduction dialog that lists feature items in a three-column grid, with a pulsing
 * open button and a refuse button. showDialog constructs it, which counts an open in
 * ConfigUtils.PopupGate and builds the content. showDialog then shows and sizes the window and
 * returns the dialog. Each button logs an event, dismisses the dialog and then calls the matching
 * VipGuideListener method.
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
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.easy.songs.R;
import com.ralnoren.easy.songs.adapter.VoiceVipOpenItemAdapter;
import com.ralnoren.easy.songs.model.FunctionItem;
import com.easy.songs.utils.ConfigUtils;
import com.easy.songs.utils.ViewPulseAnimator;
import com.syretec.common.utils.StatisticsUtils;

import java.util.ArrayList;
import java.util.List;

public class VipSaveGuideDialog extends Dialog {

    /**
     * Kept after dismiss, so the button handlers can still call it once the dialog has closed.
     */
    private VipGuideListener listener;
    private Activity activity;
    private TextView openView;
    private TextView refuseView;

    private RecyclerView recyclerView;

    /**
     * The caller's list; setupRecyclerView copies it instead of handing it to the adapter.
     */
    private List<FunctionItem> items;

    /**
     * Returns the dialog already shown, so the caller can keep a reference to it; it cannot be
     * cancelled, so only the two buttons close it.
     */
    public static VipSaveGuideDialog showDialog(Activity activity,List<FunctionItem> items, VipGuideListener listener) {
        VipSaveGuideDialog dialog = new VipSaveGuideDialog(activity,items, listener);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setupWindow();
        return dialog;
    }

    /**
     * show() comes before the resize so the window is attached first; the params are set to full
     * width, wrapped height and centred.
     */
    private void setupWindow() {
        show();
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            if (lp != null) {
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.gravity = Gravity.CENTER;
            }
            dialogWindow.setAttributes(lp);
        }
    }

    /**
     * The open count rises on every construction, before the content is built or the dialog is
     * shown.
     */
    private VipSaveGuideDialog(Activity activity,List<FunctionItem> items, VipGuideListener listener) {
        super(activity, R.style.voice_common_dialog_style);
        this.activity = activity;
        this.listener = listener;
        this.items = items;
        ConfigUtils.PopupGate.increaseOpenCount();
        setupContent(activity);
    }

    /**
     * bindViews must run first because setupClickListeners and setupRecyclerView read the fields
     * it sets.
     */
    private void setupContent(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.voice_dialog_layout_vip_save_guide, null);
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        }
        bindViews(rootView);
        setupClickListeners();
        setupRecyclerView();
        setContentView(rootView);
        StatisticsUtils.onEvent("Vip_Introduce_functions_page", "show");
    }

    private void setupRecyclerView() {
        // Copying means later changes to the caller's list do not reach the adapter; a null items
        // list throws a NullPointerException here.
        ArrayList<FunctionItem> items = new ArrayList<>(this.items);
        VoiceVipOpenItemAdapter adapter = new VoiceVipOpenItemAdapter(activity, items,3);
        // The grid's 3 columns match the 3 passed to the adapter, so the two values must be
        // changed together.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void setupClickListeners() {
        refuseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsUtils.onEvent("Vip_Introduce_functions_page", "Cruel_refuse_click");
                // dismiss runs before the listener, so by the time onRefuse or onOpen runs the
                // dialog is closed and activity is already null.
                dismiss();
                if (listener != null) {
                    listener.onRefuse();
                }
            }
        });
        openView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsUtils.onEvent("Vip_Introduce_functions_page", "To_open_click");
                dismiss();
                if (listener != null) {
                    listener.onOpen();
                }
            }
        });

        // Pulsing starts at construction; dismiss later writes false to this view's
        // animation-state tag.
        ViewPulseAnimator.startPulse(openView);
    }

    private void bindViews(View rootView) {
        recyclerView = rootView.findViewById(R.id.voice_dialog_vip_save_guide_interest_recyerview);
        openView = rootView.findViewById(R.id.voice_dialog_vip_save_guide_open_tv);
        refuseView = rootView.findViewById(R.id.voice_dialog_vip_save_guide_refuse_tv);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Resets the tag on the open button only when it was bound, then clears the activity
        // reference, which setupRecyclerView needed only during construction.
        if (openView != null) {
            openView.setTag(R.id.voice_view_tag_animation_state, false);
        }
        activity = null;
    }

    public interface VipGuideListener {

        void onOpen();

        void onRefuse();
    }
}
