package com.ralnoren.easy.songs.ui.callback;

import com.ralnoren.easy.songs.ui.base.BasePresenterView;

public class RefreshCallbacks {
    /**
     * Single refresh signal with no payload.
     */
    public interface Listener extends BasePresenterView {
        void onRefresh();
    }
}
