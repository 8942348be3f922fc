/*
 * Takes a DownloadCallbacks listener as its view and adds nothing to BasePresenter's attach,
 * detach and progress helpers.
 */
package com.ralnoren.easy.songs.ui.callshow;

import com.ralnoren.easy.songs.ui.base.BasePresenter;
import com.ralnoren.easy.songs.ui.callback.DownloadCallbacks.Listener;

public class SecondaryPresenter extends BasePresenter<Listener> {
    public SecondaryPresenter(Listener view) {
        super(view);
    }
}
