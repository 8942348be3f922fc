/*
 * Gives the record screen a presenter bound to its view listener, with every behaviour taken from
 * BasePresenter.
 */
package com.ralnoren.easy.songs.ui.callshow;

import com.ralnoren.easy.songs.ui.base.BasePresenter;
import com.ralnoren.easy.songs.ui.callback.RecordCallbacks;

public class RecordPresenter extends BasePresenter<RecordCallbacks.Listener> {

    public RecordPresenter(RecordCallbacks.Listener view) {
        super(view);
    }
}
