/*
 * Declares the callbacks a list presenter uses to push loaded items, selections, single or paired
 * item changes, remote config, refreshes, progress and animation start and stop back to its view.
 */
package com.ralnoren.easy.songs.ui.callback;

import com.ralnoren.easy.songs.model.ActiveRemoteConfig;
import com.ralnoren.easy.songs.model.MultiTypeItem;
import com.ralnoren.easy.songs.model.SongInfo;
import com.ralnoren.easy.songs.ui.base.PresenterView;

import java.util.List;

public class ListCallbacks {
    public interface Listener extends PresenterView {
        void onListLoaded(List<MultiTypeItem> items);

        void onSongSelected(SongInfo songInfo);

        void onItemChanged(int position);

        void onItemChanged(int first, int second);

        void onActiveConfigLoaded(ActiveRemoteConfig activeRemoteConfig);

        void onDataRefreshed();

        /**
         * ActiveLuckyPhoneDrawActivity ignores both arguments and redraws from stored user data.
         */
        void updateProgress(int playedTime, int duration);

        void startAnimation();

        void stopAnimation();
    }
}
