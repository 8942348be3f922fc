// Stand-in for DanmukuLight's DanMuModel (com.anbetter.danmuku.model; library not served here).
package com.anbetter.danmuku.model;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.anbetter.danmuku.view.OnDanMuTouchCallBackListener;

/**
 * One danmaku item: an optional avatar and level badge, then a text on an optional background.
 * Sizes are in pixels; DanMuView lays the parts out left to right in this order.
 */
public class DanMuModel {

    /** Items enter at the right edge and move to the left. */
    public static final int RIGHT_TO_LEFT = 1;
    /** Priority of ordinary items. */
    public static final int NORMAL = 50;

    /** Gap kept between this item and the one before it in the same row. */
    public int marginLeft;

    public Bitmap avatar;
    public int avatarWidth;
    public int avatarHeight;

    public Bitmap levelBitmap;
    public int levelBitmapWidth;
    public int levelBitmapHeight;
    public int levelMarginLeft;
    public String levelText;
    public int levelTextColor;
    public float levelTextSize;

    public CharSequence text;
    public float textSize;
    public int textColor;
    public int textMarginLeft;

    public Drawable textBackground;
    /** How far the background reaches left of the text. */
    public int textBackgroundMarginLeft;
    public int textBackgroundPaddingTop;
    public int textBackgroundPaddingBottom;
    public int textBackgroundPaddingRight;

    private int displayType = RIGHT_TO_LEFT;
    private int priority = NORMAL;
    private boolean avatarStrokes;
    private boolean touchEnabled;
    private OnDanMuTouchCallBackListener touchCallBackListener;

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * Whether the avatar gets a white ring.
     */
    public void setAvatarStrokes(boolean avatarStrokes) {
        this.avatarStrokes = avatarStrokes;
    }

    public boolean isAvatarStrokes() {
        return avatarStrokes;
    }

    /**
     * Whether a tap on the item reaches its touch listener.
     */
    public void enableTouch(boolean enable) {
        this.touchEnabled = enable;
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    public void setOnTouchCallBackListener(OnDanMuTouchCallBackListener listener) {
        this.touchCallBackListener = listener;
    }

    public OnDanMuTouchCallBackListener getOnTouchCallBackListener() {
        return touchCallBackListener;
    }
}
