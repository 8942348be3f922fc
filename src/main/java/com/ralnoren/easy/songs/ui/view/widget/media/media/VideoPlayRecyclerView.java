/*
 * RecyclerView that always uses its own PagerLayoutManager, set in the constructor. It hands the
 * adapter to that manager as page listener when the adapter implements OnPageSelectedListener.
 */
package com.ralnoren.easy.songs.ui.view.widget.media.media;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The full-screen preview list of CallPreAct: one page per item, swiped up and down and snapped
 * page by page (PagerLayoutManager). An adapter that is an OnPageSelectedListener (a
 * PagerRecyclerAdapter) is told which page has settled, so it can play that page's video.
 */
public class VideoPlayRecyclerView extends RecyclerView {

    private final PagerLayoutManager pagerLayoutManager;

    public VideoPlayRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public VideoPlayRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Both constructors reach this point, so views built from XML and in code get the same
        // layout manager.
        pagerLayoutManager = new PagerLayoutManager(context);
        setLayoutManager(pagerLayoutManager);
    }

    /**
     * The page listener is set before the adapter, because the layout manager reports the first
     * page as soon as its view is attached.
     */
    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // An adapter that is not a listener leaves the layout manager's previous listener, if any,
        // in place.
        if (adapter instanceof OnPageSelectedListener) {
            pagerLayoutManager.setPageListener((OnPageSelectedListener) adapter);
        }
        super.setAdapter(adapter);
    }
}
