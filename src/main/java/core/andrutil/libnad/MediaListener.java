package core.andrutil.libnad;

import com.qq.e.ads.nativ.NativeADMediaListener;

/**
 * Playback listener bound to Tencent native video ads; the renderer needs none of its events.
 */
public class MediaListener implements NativeADMediaListener {
}
