/*
 * A LinearLayoutManager, horizontal or vertical, whose smooth scrolls run at a fixed, faster speed
 * and whose layout passes swallow exceptions.
 */
package com.easy.songs.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 顺滑滚动
 *
 */
public class SmoothScrollLayoutManager extends LinearLayoutManager {


    public SmoothScrollLayoutManager(Context context) {
        super(context);
    }

    public SmoothScrollLayoutManager(Context context, @RecyclerView.Orientation int orientation) {
        super(context, orientation, false);
    }


    /**
     * 平滑滚动核心代码
     *
     * @param recyclerView recyclerView
     * @param state        state
     * @param position     position
     */
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {

        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {


            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Returns milliseconds per pixel: 5 per inch divided by screen density, against
                // LinearSmoothScroller's default of 25, so scrolls run five times faster. At 480
                // dpi, 1000 pixels take about 10 ms.
                return 5f / displayMetrics.densityDpi;
            }

        };
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);

    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Any exception from the parent's layout pass is caught and dropped without logging, so a
        // failed pass does not crash the app.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception ignore) {

        }
    }
}
