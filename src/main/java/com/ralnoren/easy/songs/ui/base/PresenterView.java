/*
 * Callbacks a presenter needs from its screen: host activity, application context and showing or
 * hiding progress.
 */
package com.ralnoren.easy.songs.ui.base;

import android.app.Activity;
import android.content.Context;

/**
 * @Description: 基本view类
 **/
public interface PresenterView<T> {

    Activity getActivity();

    void showProgress();

    void dismissProgress();

    Context getApplicationContext();
}
