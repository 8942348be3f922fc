/*
 * Takes a SearchCallbacks listener as its view and adds nothing to BasePresenter's attach, detach
 * and progress helpers.
 */
package com.ralnoren.easy.songs.ui.callshow;

import com.ralnoren.easy.songs.ui.base.BasePresenter;
import com.ralnoren.easy.songs.ui.callback.SearchCallbacks.Listener;

public class TertiaryPresenter extends BasePresenter<Listener> {

    public TertiaryPresenter(Listener view) {
        super(view);
    }
}
