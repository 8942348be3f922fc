package com.ralnoren.easy.songs.ui.callback;

import com.ralnoren.easy.songs.ui.base.BasePresenterView;

import mobi.android.nad.ou30070u30078ou3007;

public class AdCallbacks {
    /**
     * Reports that the ad was closed and hands over the loaded ad object.
     */
    public interface Listener extends BasePresenterView{
        void onAdClosed();
        void onAdLoaded(ou30070u30078ou3007 ad);
    }
}
