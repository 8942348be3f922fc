/*
 * Covers the feedback screen and its FeedbackPresenter, whose slots hold picture paths and are
 * numbered from 1. The first test registers a storage documents provider and copies a PNG onto
 * external storage. It answers the pick intent with a document Uri, then checks the slot views,
 * the preview page, the delete mark, and the timed submit with its toasts. The second test fills
 * three slots straight on the presenter and deletes slot 1 twice to check the shift. The third
 * pins down that setting any advice text throws from a colour parse. The presenter is read from a
 * private field on BaseActivity.
 */
package com.ralnoren.easy.songs.ui.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.easy.songs.R;
import com.ralnoren.easy.songs.ui.callshow.FeedbackPresenter;
import com.ralnoren.easy.songs.ui.base.BaseActivity;
import com.syretec.common.app.AppManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Arrays;

/**
 * The feedback job: a picture picked from a storage document fills slot 1 and opens the next
 * slot, tapping it previews it, its delete mark empties it again; submit (local only) shows the
 * upload dialog, refuses a second tap within 2 s, and after 3 s reports success and closes; deleting
 * a picture moves the later ones down a slot. Then the rule the text counter rests on: its colours are hidden strings, so any typed text throws.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserFeedBackActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppManager.getInstance().application = app;
    }

    @Test
    public void picturePreviewDeleteAndSubmit() throws Exception {
        // Granted before the picture flow so that storage permission checks pass.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The storage documents provider, so the picked Uri is a document Uri UriPathUtils resolves.
        ResolveInfo provider = new ResolveInfo();
        provider.providerInfo = new ProviderInfo();
        provider.providerInfo.authority = "com.android.externalstorage.documents";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), provider);
        // The file must sit where the document id points: primary:Pictures/a.png maps to
        // Pictures/a.png under external storage. REPLACE_EXISTING keeps a rerun from failing on
        // the existing file.
        File picture = new File(Environment.getExternalStorageDirectory(), "Pictures/a.png");
        picture.getParentFile().mkdirs();
        Files.copy(Paths.get("stubs/data/media/cover1.png"), picture.toPath(), StandardCopyOption.REPLACE_EXISTING);

        UserFeedBackActivity activity = Robolectric.buildActivity(UserFeedBackActivity.class).setup().get();
        activity.findViewById(R.id.voice_activity_feed_back_add_pic_place_first).performClick();
        // The tap starts a pick for result, and receiveResult delivers the answer as if the picker
        // had returned it.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(
                Uri.parse("content://com.android.externalstorage.documents/document/primary%3APictures%2Fa.png")));
        // After one pick, slot 1 shows the picture and hides its placeholder, and slot 2's
        // placeholder appears.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.voice_activity_feed_back_add_pic_first_rl).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.voice_activity_feed_back_add_pic_place_first).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.voice_activity_feed_back_add_pic_place_second).getVisibility());
        assertNotNull(((ImageView) activity.findViewById(R.id.voice_activity_feed_back_add_pic_first_iv)).getDrawable());

        activity.findViewById(R.id.voice_activity_feed_back_add_pic_first_rl).performClick();
        Intent preview = shadowOf(app).getNextStartedActivity();
        // The preview receives a plain file path equal to the copied file, which shows the
        // document Uri was resolved to a path.
        assertEquals(picture.getPath(), preview.getStringExtra("image"));
        ImagePreviewActivity previewPage = Robolectric.buildActivity(ImagePreviewActivity.class, preview).setup().get();
        assertNotNull(((ImageView) previewPage.findViewById(R.id.voice_image_pre_view_iv)).getDrawable());

        // Deleting the only picture reverses all three view changes and leaves slot 1 null in the
        // presenter.
        activity.findViewById(R.id.voice_activity_feed_back_add_pic_delete_first).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.voice_activity_feed_back_add_pic_place_first).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.voice_activity_feed_back_add_pic_first_rl).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.voice_activity_feed_back_add_pic_place_second).getVisibility());
        assertNull(presenter(activity).getImagePath(1));

        ((EditText) activity.findViewById(R.id.voice_activity_feed_back_phone_et)).setText("13800000000");
        activity.findViewById(R.id.voice_activity_feed_back_commit_btn).performClick();
        // 200 ms of looper time lets the upload dialog show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // A second tap while the upload is running only shows a toast; it does not start another
        // upload.
        activity.findViewById(R.id.voice_activity_feed_back_commit_btn).performClick();
        assertEquals("正在上传,请勿重复点击", ShadowToast.getTextOfLatestToast());
        // Three more seconds finish the submit: the success toast shows and the screen closes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("反馈成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deletingAPictureMovesTheLaterOnesDown() throws Exception {
        UserFeedBackActivity activity = Robolectric.buildActivity(UserFeedBackActivity.class).setup().get();
        FeedbackPresenter presenter = presenter(activity);
        // Paths are set straight on the presenter, so no pick is needed for this test.
        presenter.setImagePath(1, "/a.png");
        presenter.setImagePath(2, "/b.png");
        presenter.setImagePath(3, "/c.png");

        // Worked example: [a, b, c], delete slot 1, gives [b, c, null]; deleting slot 1 again
        // gives [c, null, null]. The last slot is emptied each time.
        activity.findViewById(R.id.voice_activity_feed_back_add_pic_delete_first).performClick();
        assertEquals(Arrays.asList("/b.png", "/c.png", null),
                Arrays.asList(presenter.getImagePath(1), presenter.getImagePath(2), presenter.getImagePath(3)));
        activity.findViewById(R.id.voice_activity_feed_back_add_pic_delete_first).performClick();
        assertEquals(Arrays.asList("/c.png", null, null),
                Arrays.asList(presenter.getImagePath(1), presenter.getImagePath(2), presenter.getImagePath(3)));
    }

    @Test
    public void typingAdviceReachesHiddenColourAndThrows() {
        UserFeedBackActivity activity = Robolectric.buildActivity(UserFeedBackActivity.class).setup().get();
        EditText advice = activity.findViewById(R.id.voice_activity_feed_back_advice_et);
        // assertThrows accepts any RuntimeException, so the next line ties the throw to a
        // parseColor frame in its stack instead of its type or message.
        RuntimeException thrown = assertThrows(RuntimeException.class, () -> advice.setText("很好用"));
        assertTrue(Arrays.stream(thrown.getStackTrace()).anyMatch(e -> e.getMethodName().equals("parseColor")));
    }

    private static FeedbackPresenter presenter(UserFeedBackActivity activity) throws Exception {
        // The field is declared on BaseActivity, so getDeclaredField must be called on that class;
        // calling it on UserFeedBackActivity would fail.
        Field field = BaseActivity.class.getDeclaredField("presenter");
        field.setAccessible(true);
        return (FeedbackPresenter) field.get(activity);
    }
}
