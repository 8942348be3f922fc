/*
 * Shows a play icon, and a tap disables the whole view before it calls the listener, so a second
 * tap cannot start playback twice; reset enables the view again. The view keeps no playback state
 * of its own, and whether a song plays is left entirely to the listener.
 */
package com.meltanor.module.psongs.ui.viw;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.easy.songs.R;
import com.syretec.common.utils.DensityUtils;

/**
 * The start button over the disc of the guess screen. Nothing plays while it is visible: a tap
 * hands over to the listener, which hides it and starts the song.
 */
public class StartPlaySongView extends FrameLayout {

    private OnClickPlayListener onClickPlayListener;

    public StartPlaySongView(Context context) {
        super(context);
        init(context);
    }

    public StartPlaySongView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StartPlaySongView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Puts the start icon in the middle. A tap is taken once: the view then ignores taps until
     * reset(), so one tap starts one song.
     */
    private void init(Context context) {
        ImageView icon = new ImageView(context);
        icon.setImageResource(R.drawable.voice_voice_type_detail_start);
        // 48 dp is converted to pixels so the icon has the same physical size at every screen
        // density.
        int size = DensityUtils.dp2px(context, 48);
        addView(icon, new LayoutParams(size, size, Gravity.CENTER));
        setOnClickListener(v -> {
            // The view is disabled before the listener runs, so it stays locked until reset
            // whatever the listener does.
            setEnabled(false);
            // With no listener set, a tap still disables the view.
            if (onClickPlayListener != null) {
                onClickPlayListener.onClickPlay();
            }
        });
    }

    public void setOnClickPlayListener(OnClickPlayListener onClickPlayListener) {
        this.onClickPlayListener = onClickPlayListener;
    }

    /**
     * Back to the start state when playback is stopped, so the next tap starts the song again.
     */
    public void reset() {
        setEnabled(true);
    }

    public interface OnClickPlayListener {
        void onClickPlay();
    }
}
