package com.ralnoren.easy.songs.ui.callback;

import com.ralnoren.easy.songs.ui.base.BasePresenterView;

public class ShareCallbacks {
    public interface Listener extends BasePresenterView {
    }
}
