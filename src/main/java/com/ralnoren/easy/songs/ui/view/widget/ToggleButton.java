/*
 * Self-drawn switch View whose whole state is toggleState. Taps go through the constructor's click
 * handler and the optional OnStateChangedListener, and onDraw paints the track and thumb from that
 * flag.
 */
package com.ralnoren.easy.songs.ui.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * On/off switch drawn as a rounded track with a round thumb. A tap asks the listener first and
 * only flips the state when the listener accepts, so a caller can refuse (e.g. while a permission
 * is missing).
 */
public class ToggleButton extends View {

    /**
     * Called with the state a tap wants to switch to; returning false keeps the old state.
     */
    public interface OnStateChangedListener {
        boolean onStateChanged(boolean state);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean toggleState = false;
    private OnStateChangedListener listener;

    public ToggleButton(@NonNull Context context) {
        this(context, null);
    }

    public ToggleButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        // This is the switch's own click handler; a later setOnClickListener call would replace
        // it, and taps would stop toggling.
        setOnClickListener(v -> {
            boolean wanted = !toggleState;
            // With no listener set, every tap flips the state.
            if (listener == null || listener.onStateChanged(wanted)) {
                setToggleState(wanted);
            }
        });
    }

    /**
     * Sets the state without asking the listener and redraws.
     */
    public void setToggleState(boolean state) {
        // Setting the state in code never notifies the listener.
        toggleState = state;
        invalidate();
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        // r is half the height, so the track ends are half circles. E.g. for a 100x40 view, r is
        // 20 and the thumb is centered at x 20 when off and x 80 when on, with radius 18, inset 2
        // from the edge.
        float r = h / 2f;
        track.set(0, 0, w, h);
        paint.setColor(toggleState ? Color.parseColor("#FF4CAF50") : Color.parseColor("#FFBDBDBD"));
        canvas.drawRoundRect(track, r, r, paint);
        paint.setColor(Color.WHITE);
        float cx = toggleState ? w - r : r;
        canvas.drawCircle(cx, r, r - 2, paint);
    }
}
