/*
 * Declares an empty listener, so its presenter can reach only the PresenterView methods.
 */
package com.ralnoren.easy.songs.ui.callback;

import com.ralnoren.easy.songs.ui.base.PresenterView;

public class ShareCallbacks {
    public interface Listener extends PresenterView {
    }
}
