/*
 * LinearLayoutManager paired with a PagerSnapHelper so the list pages one item at a time and
 * reports the selected page to an OnPageSelectedListener. Attaching to a RecyclerView registers
 * this manager as the child-attach listener and attaches the snap helper. The first child that
 * attaches reports the initial page once. Later changes are reported when scrolling settles on a
 * different snapped view. setPageListener needs to be called before the first child attaches.
 */
package com.ralnoren.easy.songs.ui.view.widget.media.media;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class PagerLayoutManager extends LinearLayoutManager implements RecyclerView.OnChildAttachStateChangeListener {

    private PagerSnapHelper snapHelper = new PagerSnapHelper();
    /**
     * Adapter position of the last reported page, used to skip repeated callbacks for the same
     * page.
     */
    private int currentPosition;
    /**
     * Makes the initial page callback fire once per manager, even as more children attach during
     * layout.
     */
    private boolean hasNotifiedInitial;
    private OnPageSelectedListener pageListener;

    PagerLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        view.addOnChildAttachStateChangeListener(this);
        snapHelper.attachToRecyclerView(view);
        super.onAttachedToWindow(view);
    }

    @Override
    public void onChildViewAttachedToWindow(@NonNull View view) {
        if (!hasNotifiedInitial) {
            hasNotifiedInitial = true;
            currentPosition = getPosition(view);
            pageListener.onPageSelected(currentPosition, view);
        }
    }

    @Override
    public void onChildViewDetachedFromWindow(@NonNull View view) {

    }

    @Override
    public void onScrollStateChanged(int state) {
        // Only at IDLE has the snap helper settled, so findSnapView returns the page that landed.
        // For example, a swipe from page 0 to page 1 reports 1, while a bounce back to 0 reports
        // nothing.
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            View viewIdle = snapHelper.findSnapView(this);
            if (viewIdle != null && pageListener != null) {
                int position = getPosition(viewIdle);
                if (currentPosition != position) {
                    currentPosition = position;
                    pageListener.onPageSelected(currentPosition, viewIdle);
                }
            }
        }
        super.onScrollStateChanged(state);
    }

    void setPageListener(OnPageSelectedListener pageListener) {
        this.pageListener = pageListener;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }
}
