package com.ralnoren.easy.songs.ui.callback;

import com.ralnoren.easy.songs.ui.base.BasePresenterView;

public class PlayerCallbacks {
    /**
     * Adds no methods, so a presenter holding this type sees only BasePresenterView.
     */
    public interface Listener extends BasePresenterView {
    }
}
