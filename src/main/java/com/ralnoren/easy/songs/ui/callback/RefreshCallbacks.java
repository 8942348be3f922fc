/*
 * Declares one no-argument callback that a presenter calls to make its view refresh.
 */
package com.ralnoren.easy.songs.ui.callback;

import com.ralnoren.easy.songs.ui.base.PresenterView;

public class RefreshCallbacks {
    public interface Listener extends PresenterView {
        void onRefresh();
    }
}
