package com.ralnoren.easy.songs.ui.callback;

import com.ralnoren.easy.songs.ui.base.BasePresenterView;

public class RecordCallbacks {
    public interface Listener extends BasePresenterView {
    }
}
