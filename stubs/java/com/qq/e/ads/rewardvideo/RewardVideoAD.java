// Stand-in for the Tencent ad SDK (com.qq.e) class of this name; loads answer no fill, rewarded videos count as watched.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.VideoAdValidity;

import java.util.Collections;

/**
 * A rewarded video. The stand-in loads at once; showing plays nothing and reports shown, exposed,
 * rewarded, complete and closed.
 */
public class RewardVideoAD {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final RewardVideoADListener listener;
    private VideoAdValidity validity = VideoAdValidity.NONE_CACHE;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        // The real SDK loads from its server, so a load can fail. Here a load always succeeds and
        // marks the ad VALID.
        MAIN.post(() -> {
            listener.onADLoad();
            validity = VideoAdValidity.VALID;
            listener.onVideoCached();
        });
    }

    public VideoAdValidity checkValidity() {
        return validity;
    }

    public void showAD(Activity activity) {
        validity = VideoAdValidity.SHOWED;
        // The real SDK plays the video in its own screen and rewards only after viewing. This stub
        // shows nothing and reports every event at once, the reward included.
        MAIN.post(() -> {
            listener.onADShow();
            listener.onADExpose();
            listener.onReward(Collections.emptyMap());
            listener.onVideoComplete();
            listener.onADClose();
        });
    }
}
