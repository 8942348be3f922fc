/*
 * SwipeRefreshLayout that stops intercepting once a gesture turns sideways, so its children keep
 * receiving those events; for every other gesture the parent's own intercept logic decides.
 */
package com.ralnoren.easy.songs.ui.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh of the wallpaper tabs that reacts to up/down drags only: a mostly sideways drag
 * is left to the category ViewPager inside it.
 */
public class UpDownSwipeRefreshLayout extends SwipeRefreshLayout {

    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean sideways;

    public UpDownSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public UpDownSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The system touch slop, scaled for the screen density.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Each gesture starts out undecided.
                sideways = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a gesture is sideways, it stays sideways until the next down event.
                if (sideways) {
                    return false;
                }
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                // 横向滑动交给ViewPager处理
                if (dx > touchSlop && dx > dy) {
                    // E.g. with a slop of 8, dx 12 and dy 5 is sideways. dx 6 stays under the
                    // slop, and dx 12 with dy 20 is vertical; both of those are left to super.
                    sideways = true;
                    return false;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
