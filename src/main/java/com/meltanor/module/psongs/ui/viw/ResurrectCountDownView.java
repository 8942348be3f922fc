/*
 * The revive deadline is kept outside the view, so the time left is always worked out again from
 * it rather than stored here. restart cancels any running timer, then either stops at once because
 * the deadline has passed or starts a one-second CountDownTimer that updates the seconds label.
 * setRunning copies the state into the static flag, the visibility and the listener, and only
 * passes real changes on to the listener.
 */
package com.meltanor.module.psongs.ui.viw;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.easy.songs.utils.ConfigUtils;

/**
 * The revive countdown after a wrong answer. It counts down to the revive time stored in
 * ConfigUtils.SongStore (set by GuessPresenter.setTimeLimit, cleared by a revive) and shows the
 * seconds left; while it runs no song is played. The stored time survives the page, so restart()
 * picks an unfinished countdown up again.
 */
public class ResurrectCountDownView extends FrameLayout {

    /**
     * Whether a countdown is running. Static, because SongsFragment asks before it plays a song.
     */
    private static boolean countingDown;

    private final TextView secondsTv;
    private CountDownTimer timer;
    /**
     * The last state passed to the listener; it starts false, which matches the view being hidden
     * when it is created.
     */
    private boolean running;
    private OnStateChangeListener onStateChangeListener;

    public ResurrectCountDownView(Context context) {
        this(context, null);
    }

    public ResurrectCountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ResurrectCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        secondsTv = new TextView(context);
        secondsTv.setTextSize(20);
        addView(secondsTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Hidden until restart finds time left.
        setVisibility(GONE);
    }

    public static boolean isCountingDown() {
        return countingDown;
    }

    public void setOnStateChangeListener(OnStateChangeListener onStateChangeListener) {
        this.onStateChangeListener = onStateChangeListener;
    }

    /**
     * Starts the countdown again from the stored revive time. With that time passed (or cleared
     * to 0) the countdown stops.
     */
    public void restart() {
        // Cancelling first stops two timers from writing to the same label when restart is called
        // while one is still running.
        cancelTimer();
        // Example: a deadline 12,500 ms ahead shows 12 at once and then counts down each second; a
        // stored 0 gives a large negative value and stops straight away.
        long left = ConfigUtils.SongStore.getLastReturnTime() - System.currentTimeMillis();
        if (left <= 0) {
            setRunning(false);
            return;
        }
        // Integer division rounds down, so 12,500 ms left shows 12, not 13.
        secondsTv.setText(String.valueOf(left / 1000));
        timer = new CountDownTimer(left, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                secondsTv.setText(String.valueOf(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // Clearing the field stops a later cancelTimer from cancelling a timer that has
                // already finished.
                timer = null;
                setRunning(false);
            }
        };
        timer.start();
        setRunning(true);
    }

    /**
     * Shows or hides the view; the listener hears only real changes.
     */
    private void setRunning(boolean running) {
        // The flag and the visibility are written on every call, even when nothing changes, so a
        // stale value is always overwritten.
        countingDown = running;
        setVisibility(running ? VISIBLE : GONE);
        if (this.running == running) {
            return;
        }
        this.running = running;
        if (onStateChangeListener != null) {
            onStateChangeListener.onStateChanged(running);
        }
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // restart() resumes from the stored time, so nothing is lost.
        cancelTimer();
    }

    public interface OnStateChangeListener {
        void onStateChanged(boolean running);
    }
}
