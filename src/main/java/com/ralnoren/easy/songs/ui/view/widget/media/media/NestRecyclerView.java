/*
 * RecyclerView that declines to intercept mostly horizontal drags, so nested children that scroll
 * sideways receive them. The position is recorded on each ACTION_DOWN, and every ACTION_MOVE
 * compares its deltas against it.
 */
package com.ralnoren.easy.songs.ui.view.widget.media.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class NestRecyclerView extends RecyclerView {

    public NestRecyclerView(@NonNull Context context) {
        super(context);
    }

    public NestRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NestRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * View-relative coordinates of the latest ACTION_DOWN, used as the reference point for the
     * move deltas.
     */
    private float downX ;
    private float downY ;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float x;
        float y;
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                x = ev.getX();
                y = ev.getY();

                // 横向滑动时不拦截，交给子控件处理
                if(Math.abs(x - downX) > Math.abs(y - downY)){
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
