/*
 * Holds one process-wide MediaPlayer and listener behind a lazily created singleton. stop() halts
 * playback if it is running, resets the player so it can be reused and drops the listener,
 * swallowing any exception.
 */
package com.ralnoren.easy.songs.core;

import android.media.MediaPlayer;

public class MusicPlayer {
    private MediaPlayer mediaPlayer;
    private PlayerListener listener;

    private static class MusicPlayerHolder {
        private static final MusicPlayer instance = new MusicPlayer();
    }

    public static MusicPlayer getInstance() {
        return MusicPlayerHolder.instance;
    }

    public void stop() {
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.reset();
                listener = null;
            }
        } catch (Exception e) {
        }
    }

    public interface PlayerListener {
    }
}
