package com.ralnoren.easy.songs.ui.callback;

import com.ralnoren.easy.songs.ui.base.PresenterView;

public class PlayerCallbacks {
    /**
     * Adds no methods, so a presenter holding this type sees only PresenterView.
     */
    public interface Listener extends PresenterView {
    }
}
