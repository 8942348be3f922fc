/*
 * Drives PhoneTestActivity with real clicks and checks which of its input, result and acquire
 * views are showing, the texts shown and the shard count stored in the user's LuckyCatInfo. setUp
 * gives every test a fresh UserInfo, so the count starts at 0; idle advances the main looper's
 * clock instead of waiting.
 */
package com.easy.songs.module.phonetest.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.easy.songs.R;
import com.ralnoren.easy.songs.manager.UserDataManager;
import com.ralnoren.easy.songs.model.UserInfo;
import com.syretec.common.app.AppManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The phone test: an 11-digit number plays the rewarded video (the stand-in counts it watched),
 * which grants the next shard and shows the result; taking it opens the acquire step. A number of
 * another length is refused with a toast.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhoneTestActivityTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppManager.getInstance().init(app, null);
        // A new UserInfo per test keeps one test's shard from reaching the next.
        UserDataManager.getInstance().refreshUserInfo(new UserInfo(), "test");
    }

    @Test
    public void numberThenVideoGivesTheShard() {
        PhoneTestActivity activity = Robolectric.buildActivity(PhoneTestActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.voice_view_phone_test_input_et)).setText("13800138000");
        activity.findViewById(R.id.voice_view_phone_test_input_trigger_test_tv).performClick();
        // 500 ms of looper time lets the click's work, including the video's completion, run.
        idle(500);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.voice_activity_phone_test_view_result).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.voice_activity_phone_test_view_input).getVisibility());
        // The shown count and the stored count agree: one shard worth 2.0, granted from 0.
        assertEquals("2.0", text(activity, R.id.voice_view_phone_test_result_part_count_tv));
        assertEquals(2.0, UserDataManager.getInstance().getUser().getLuckyCatInfo().getPartPhoneCount(), 0.001);

        activity.findViewById(R.id.voice_view_phone_test_result_acquire_tv).performClick();
        // 2.1 s of looper time for the acquire step to appear after the click.
        idle(2100);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.voice_activity_phone_test_view_acquire).getVisibility());
        // The count follows a fixed label and "*", matching the stored 2.0.
        assertEquals("iPhone11手机碎片*2.0", text(activity, R.id.voice_view_phone_test_acquire_part_count_tv));
    }

    @Test
    public void numberOfAnotherLengthIsRefused() {
        PhoneTestActivity activity = Robolectric.buildActivity(PhoneTestActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.voice_view_phone_test_input_et)).setText("1380013800");
        activity.findViewById(R.id.voice_view_phone_test_input_trigger_test_tv).performClick();
        idle(500);
        // The refusal shows as a toast; the input view stays up and the stored count stays at 0.0.
        assertEquals("手机号格式错误哦~", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.voice_activity_phone_test_view_input).getVisibility());
        assertEquals(0.0, UserDataManager.getInstance().getUser().getLuckyCatInfo().getPartPhoneCount(), 0.001);
    }

    private static String text(PhoneTestActivity activity, int id) {
        // The id must name a TextView, or the cast fails.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle(long ms) {
        // Advances the looper's fake clock and runs tasks due by then; no real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
