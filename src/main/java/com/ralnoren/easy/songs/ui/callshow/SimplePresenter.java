/*
 * Takes a ShareCallbacks listener as its view and adds nothing to BasePresenter's attach, detach
 * and progress helpers.
 */
package com.ralnoren.easy.songs.ui.callshow;

import com.ralnoren.easy.songs.ui.base.BasePresenter;
import com.ralnoren.easy.songs.ui.callback.ShareCallbacks.Listener;

public class SimplePresenter extends BasePresenter<Listener> {
    public SimplePresenter(Listener view) {
        super(view);
    }
}
