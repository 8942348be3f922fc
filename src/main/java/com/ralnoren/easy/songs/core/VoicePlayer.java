/*
 * Plays a local audio file through a single MediaPlayer that is reused for each call. play()
 * resets the player and prepares it asynchronously. Listeners attached once, when the player is
 * created, forward prepared, completion and error events to whichever callback is current.
 * Completion and error each clear the callback, so at most one of them reaches a given caller.
 * stop() also clears it, so a stopped caller gets neither.
 */
package com.ralnoren.easy.songs.core;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.syretec.common.utils.LogUtils2;

import java.io.IOException;

/**
 * 对手机上本地语音的播放封装
 */

public class VoicePlayer {
    private MediaPlayer mediaPlayer;
    private PlayCallback callback;

    private static class VoicePlayerHolder {
        private static final VoicePlayer instance = new VoicePlayer();
    }

    public static VoicePlayer getInstance() {
        return VoicePlayerHolder.instance;
    }

    public void pause() {
        if (isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /**
     * 播放语音
     *
     * @param path     语音本地地址
     * @param callback 回调
     * @return 播放的MediaPlayer实例
     */
    public MediaPlayer play(String path, PlayCallback callback) {
        // A null or empty path fails synchronously, returns null and leaves any current playback
        // and callback untouched.
        if (TextUtils.isEmpty(path)) {
            if (callback != null) {
                callback.onError();
            }
            return null;
        }
        // Replaces any earlier callback. The earlier one never receives onComplete or onError.
        this.callback = callback;
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            // Listeners are attached only once because they read the callback field at event time
            // rather than capturing it.
            setupListeners();
        } else if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        try {
            // Resets to the idle state that setDataSource requires, whatever state the earlier
            // playback left the player in.
            mediaPlayer.reset();
            LogUtils2.log("VoicePlayMgr", "targetPath = " + path);
            mediaPlayer.setDataSource(path);
            // Returns at once. Playback begins later, in onPrepared.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            LogUtils2.log("VoicePlayMgr", "init setOnErrorListener onError e msg = " + e.getMessage());
            if (callback != null) {
                callback.onError();
                this.callback = null;
            }
            e.printStackTrace();
        }
        return mediaPlayer;
    }

    private void setupListeners() {
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .setFlags(2)
                .setUsage(AudioAttributes.USAGE_MEDIA).build();
        mediaPlayer.setAudioAttributes(audioAttributes);
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                LogUtils2.log("VoicePlayMgr", "init setOnErrorListener onError what = " + what + ",extra = " + extra);
                if (callback != null) {
                    callback.onError();
                    callback = null;
                }
                // Returning false makes MediaPlayer also call the completion listener. Because
                // callback was nulled above, onComplete is not delivered after onError.
                return false;
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                LogUtils2.log("VoicePlayMgr", "init setOnCompletionListener onCompletion");
                if (callback != null) {
                    callback.onComplete();
                    callback = null;
                }
            }
        });
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                LogUtils2.log("VoicePlayMgr", "init setOnPreparedListener onPrepared");
                if (callback != null) {
                    // Duration in ms is truncated to whole seconds: 2999 ms gives 2. callback is
                    // kept, so it still receives onComplete or onError.
                    callback.onPrepared(mp.getDuration() / 1000);
                }
                // Starts even when no callback is set.
                mp.start();
            }
        });
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void stop() {
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.reset();
                // Clearing the callback here means the caller whose playback was stopped gets
                // neither onComplete nor onError.
                callback = null;
            }
        } catch (Exception e) {
        }
    }

    public interface PlayCallback {
        void onPrepared(int totalTimeSec);

        void onError();

        void onComplete();
    }
}
