/*
 * Declares the view callback that hands back a new string value for the item at a position.
 */
package com.ralnoren.easy.songs.ui.callback;

import com.ralnoren.easy.songs.ui.base.PresenterView;

public class ItemCallbacks {
    public interface Listener extends PresenterView {
        void onItemUpdated(int position, String value);
    }
}
