/*
 * Watches global layout changes of an activity's content view to infer keyboard show and hide
 * events. It compares the root view height with the visible window frame and notifies registered
 * listeners only when the inferred state flips. It registers itself in the constructor, so
 * creating an instance is enough to start listening.
 */
package com.easy.songs.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

public class KeyboardHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private View contentView; // 主布局的根视图
    private int keyboardHeight;      // 当前键盘高度
    private boolean keyboardShown;   // 键盘是否显示
    /**
     * Listeners are notified in the order they were added; null entries are skipped when
     * notifying.
     */
    private final List<KeyboardListener> listeners = new LinkedList<>();

    public interface KeyboardListener {
        void onKeyboardShown(int keyboardHeight);

        void onKeyboardHidden();
    }

    /**
     * 初始化监听器
     * @param activity 目标Activity
     */
    public KeyboardHeightListener(Activity activity) {
        contentView = findContentView(activity);
        // With no content view, no layout listener is registered and no callbacks ever fire.
        if (contentView != null) {
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    /**
     * Recomputed on every layout pass, depending on the measured gap.
     */
    private int threshold;

    private View findContentView(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    @Override
    public void onGlobalLayout() {
        final Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        final int rootHeight = contentView.getRootView().getHeight();
        final int visibleHeight = rect.bottom - rect.top;
        // Hidden height in pixels, for example root 2340 minus visible 1500 gives 840. Anything
        // outside the visible frame counts, not only the keyboard.
        final int diff = rootHeight - visibleHeight;
        // A gap of exactly 1920 uses the larger threshold of 200. Every other gap uses 100.
        if (diff == 1920) {
            threshold = 200;
        } else {
            threshold = 100;
        }
        // Acts only on state transitions, so repeated layouts with the keyboard up do not notify
        // again. A gap equal to the threshold leaves the state unchanged.
        if (!keyboardShown && diff > threshold) { // 键盘显示
            keyboardShown = true;
            notifyKeyboardShown(diff);
        } else if (keyboardShown && diff < threshold) { // 键盘隐藏
            keyboardShown = false;
            notifyKeyboardHidden();
        }
    }

    /**
     * 添加监听器
     * @param listener 监听器
     */
    public void addListener(KeyboardListener listener) {
        listeners.add(listener);
    }

    private void notifyKeyboardShown(int keyboardHeight) {
        // The stored height is the whole gap that triggered the show event.
        this.keyboardHeight = keyboardHeight;
        for (KeyboardListener listener : listeners) {
            if(listener!= null){
                listener.onKeyboardShown(keyboardHeight);
            }
        }
    }

    private void notifyKeyboardHidden() {
        for (KeyboardListener listener : listeners) {
            if(listener!= null){
                listener.onKeyboardHidden();
            }
        }
    }
}
