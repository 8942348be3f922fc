/*
 * Declares the callbacks a playback presenter uses to report a song change with its lyric text,
 * selections, skips and a stop to its view.
 */
package com.ralnoren.easy.songs.ui.callback;

import com.ralnoren.easy.songs.model.VipCommonInfo;
import com.ralnoren.easy.songs.model.VipPriceResponse;
import com.ralnoren.easy.songs.ui.base.PresenterView;

public class PlaybackCallbacks {
    public interface Listener extends PresenterView {
        void onSongChanged(String lyricContent, boolean isContinuous);

        /**
         * The two overloads are chosen at compile time by the static type of the argument.
         */
        void onSongSelected(VipPriceResponse vipPriceResponse);
        void onSongSelected(VipCommonInfo songInfo);

        void onSongSkipped(VipCommonInfo nextSongInfo);
        void onPlaybackStopped();
    }
}
