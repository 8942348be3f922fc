/*
 * Declares the callback that gives a view a loaded count together with the list items just loaded.
 */
package com.ralnoren.easy.songs.ui.callback;

import com.ralnoren.easy.songs.model.MultiTypeItem;
import com.ralnoren.easy.songs.ui.base.PresenterView;

import java.util.List;

public class SongCallbacks {
    public interface ListUpdateListener extends PresenterView {
        void onRecordsLoaded(long loadedCount, List<MultiTypeItem> newItems);
    }
}
