/*
 * Opens url in whatever app handles ACTION_VIEW, started from AppManager's context; that context
 * need not be an activity, so the intent gets FLAG_ACTIVITY_NEW_TASK.
 */
package com.ralnoren.easy.songs.ui.view.widget;

import android.content.Intent;
import android.net.Uri;

import com.syretec.common.app.AppManager;

/**
 * Opens the red-packet detail page (shown while the countdown still runs) at the given address in
 * the browser, as a new task, since the red-packet icon may sit on any screen.
 */
public class RedPackageNavigator {

    public static void navigate(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If no app can handle the url, startActivity throws ActivityNotFoundException.
        AppManager.getInstance().getContext().startActivity(intent);
    }
}
