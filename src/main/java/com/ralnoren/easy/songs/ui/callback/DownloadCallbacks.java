package com.ralnoren.easy.songs.ui.callback;

import com.ralnoren.easy.songs.ui.base.PresenterView;

public class DownloadCallbacks {
    /**
     * Declares nothing of its own; every call goes through PresenterView.
     */
    public interface Listener extends PresenterView {
    }
}
