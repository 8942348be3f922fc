/*
 * Declares the view callbacks a presenter uses to report a loaded splash ad and its closing.
 */
package com.ralnoren.easy.songs.ui.callback;

import com.ralnoren.easy.songs.ui.base.PresenterView;

import mobi.android.nad.SplashAdData;

public class AdCallbacks {
    public interface Listener extends PresenterView{
        void onAdClosed();
        void onAdLoaded(SplashAdData ad);
    }
}
