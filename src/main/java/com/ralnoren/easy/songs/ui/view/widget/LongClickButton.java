/*
 * Times each press from ACTION_DOWN to ACTION_UP or ACTION_CANCEL and tells a LongClickListener
 * whether it lasted under one second. The listener's checkLongClick decides whether the view
 * claims the press at all.
 */
package com.ralnoren.easy.songs.ui.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.syretec.common.utils.LogUtils2;

public class LongClickButton extends RelativeLayout {
    /**
     * -1 means no press is being timed; finishPress resets both after each report.
     */
    private long downTime = -1L;
    private long upTime = -1L;
    private LongClickListener listener;

    public LongClickButton(Context context) {
        super(context);
        init(context);
    }

    public LongClickButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LongClickButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                log("onTouchEvent down");
                // With no listener, or when checkLongClick is false, the down goes to the default
                // RelativeLayout handling, whose result decides whether the rest of the gesture
                // reaches this view.
                if (!canLongClick()) {
                    return super.onTouchEvent(event);
                }
                return true;
            case MotionEvent.ACTION_UP:
                log("onTouchEvent up");
                upTime = System.currentTimeMillis();
                finishPress();
                return true;
            // A cancelled gesture is timed and reported like a release.
            case MotionEvent.ACTION_CANCEL:
                log("onTouchEvent cancel");
                upTime = System.currentTimeMillis();
                finishPress();
                return true;
        }
        return true;
    }

    private boolean canLongClick() {
        if (listener != null) {
            return listener.checkLongClick();
        }
        return false;
    }


    /**
     * 按压时间小于1秒视为短按
     */
    private void finishPress() {
        // For example, a down at 5000 ms and an up at 5600 give diff 600 and onLongClick(true),
        // while an up at 6200 gives 1200 and onLongClick(false). With no recorded down, downTime
        // is -1, so the large diff reports false.
        long diff = upTime - downTime;
        if (diff < 1000) {
            if (listener != null) {
                listener.onLongClick(true);
            }
        } else {
            if (listener != null) {
                listener.onLongClick(false);
            }
        }
        log("diff = " + diff);
        upTime = -1L;
        downTime = -1L;
    }

    public void log(String msg) {
        LogUtils2.d("LongRecordView", msg);
    }

    public void setListener(LongClickListener listener) {
        this.listener = listener;
    }

    /**
     * checkLongClick is asked on each ACTION_DOWN; onLongClick receives true for a press under
     * 1000 ms.
     */
    public interface LongClickListener {
        boolean checkLongClick();

        void onLongClick(boolean shortClick);
    }
}
