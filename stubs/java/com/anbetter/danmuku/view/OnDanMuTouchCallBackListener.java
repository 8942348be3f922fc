// Stand-in for DanmukuLight's OnDanMuTouchCallBackListener (com.anbetter.danmuku.view; library not served here).
package com.anbetter.danmuku.view;

import com.anbetter.danmuku.model.DanMuModel;

/**
 * Told when a touch-enabled danmaku item is tapped.
 */
public interface OnDanMuTouchCallBackListener {
    void callBack(DanMuModel danMuModel);
}
