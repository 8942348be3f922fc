package com.ralnoren.easy.songs.ui.callback;

import com.ralnoren.easy.songs.ui.base.BasePresenterView;

public class ItemCallbacks {
    /**
     * Tells the view that the item at a position now holds a new value.
     */
    public interface Listener extends BasePresenterView {
        void onItemUpdated(int position, String value);
    }
}
