/*
 * Offers three wallpaper targets and reports the tap as an int option: 1 for the launcher button,
 * 2 for the lock button and 3 for the lock-and-launcher button. create shows the dialog at once
 * and widens its window to the display width. Without a listener, taps do nothing. Picking an
 * option never closes the dialog. The listener is given the dialog so it can dismiss it.
 */
package com.ralnoren.easy.songs.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.android.easy.songs.R;

public class WallpaperSetDialog extends Dialog {

    private OnOptionSelectedListener listener;

    public WallpaperSetDialog(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_set_static_wall, null);
        view.findViewById(R.id.dialog_set_static_wall_launcher).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOptionSelected(WallpaperSetDialog.this, 1);
                }
            }
        });
        view.findViewById(R.id.dialog_set_static_wall_lock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOptionSelected(WallpaperSetDialog.this, 2);
                }
            }
        });
        view.findViewById(R.id.dialog_set_static_wall_lock_launcher).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOptionSelected(WallpaperSetDialog.this, 3);
                }
            }
        });
        setContentView(view);
    }

    /**
     * Returns this for chaining. Because create has already shown the dialog, the listener is
     * usually attached to a visible dialog, and taps made before then are ignored.
     */
    public WallpaperSetDialog setOnOptionSelectedListener(OnOptionSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnOptionSelectedListener {
        void onOptionSelected(WallpaperSetDialog dialog, int option);
    }

    public static WallpaperSetDialog create(Activity activity) {
        WallpaperSetDialog dialog = new WallpaperSetDialog(activity);
        dialog.setupWindow(activity);
        return dialog;
    }

    /**
     * Shows the dialog before reading its window, then centres it and sets the width to the
     * display width. The height keeps its existing value.
     */
    private void setupWindow(Activity context) {
        show();
        Display display = context.getWindowManager().getDefaultDisplay();
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        lp.width = display.getWidth();
        this.getWindow().setAttributes(lp);
    }
}
