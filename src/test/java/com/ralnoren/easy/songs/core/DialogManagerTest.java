/*
 * Calls DialogManager.getInstance().show twice on one Activity, with the flag true both times and
 * a different message each time. After each call it lets 100 ms of virtual looper time pass and
 * reads back the latest dialog. The manager is a singleton that keeps its dialog across tests, so
 * tearDown dismisses it and idles 500 ms.
 */
package com.ralnoren.easy.songs.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.android.easy.songs.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The shared loading dialog: a second request with a message in the same mode replaces the one on
 * screen, and keeps the mode (the close icon) that was asked for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogManagerTest {

    @Test
    public void aNewMessageReplacesTheShownDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog first = show(activity, "正在加载广告...");
        Dialog second = show(activity, "正在检查最新版本...");

        assertNotSame(first, second);
        // The first dialog is closed when the second is shown, not left stacked beneath it.
        assertFalse(first.isShowing());
    }

    @Test
    public void aRepeatedLoadingRequestKeepsItsCloseIcon() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        show(activity, "正在加载广告...");
        Dialog second = show(activity, "正在检查最新版本...");

        // The flag of true asks for the close icon. The second request, with the same flag, must
        // keep it visible in the new dialog.
        assertEquals(View.VISIBLE, second.findViewById(R.id.voice_dialog_request_loading_close_iv).getVisibility());
    }

    private static Dialog show(Activity activity, String msg) {
        DialogManager.getInstance().show(activity, true, msg);
        // Idling lets any posted work run, so the latest dialog is the one this call produced.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return ShadowDialog.getLatestDialog();
    }

    @After
    public void tearDown() {
        // Without this dismiss, the singleton's dialog would be carried into the next test.
        DialogManager.getInstance().dismiss();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
