package com.ralnoren.easy.songs.ui.callback;

import com.ralnoren.easy.songs.ui.base.BasePresenterView;

public class DownloadCallbacks {
    /**
     * Declares nothing of its own; every call goes through BasePresenterView.
     */
    public interface Listener extends BasePresenterView {
    }
}
