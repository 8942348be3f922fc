package com.ralnoren.easy.songs.ui.view.widget.media.media;

import android.view.View;

/**
 * Called when a page becomes the current page, with its adapter position and view.
 */
public interface OnPageSelectedListener {

    /**
     * When a page is Selected
     *
     * @param pos Page position
     */
    void onPageSelected(int pos, View view);
}
