/*
 * Gives the player screen a presenter bound to its view listener, with every behaviour taken from
 * BasePresenter.
 */
package com.ralnoren.easy.songs.ui.callshow;

import com.ralnoren.easy.songs.ui.base.BasePresenter;
import com.ralnoren.easy.songs.ui.callback.PlayerCallbacks;

public class PlayerPresenter extends BasePresenter<PlayerCallbacks.Listener> {
    public PlayerPresenter(PlayerCallbacks.Listener view) {
        super(view);
    }
}
