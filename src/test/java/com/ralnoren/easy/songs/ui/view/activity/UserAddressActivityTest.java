/*
 * Exercises the local prize address screens. UserAddressActivity shows either its empty view or
 * the saved address, and UserAddressEditActivity saves, edits or deletes the single address held
 * by ConfigUtils.UserProfile. The first test walks through create, show, edit and delete. It feeds
 * each recorded start intent into a form built by hand and takes the list page through a restart
 * so it shows what was stored since it was built. The second test checks that a blank name is
 * refused. Both read views through the activities' fields and idle the looper just past 2 s.
 */
package com.ralnoren.easy.songs.ui.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.easy.songs.R;
import com.easy.songs.utils.ConfigUtils;
import com.syretec.common.app.AppManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The prize address (kept locally): the empty page leads to the form, a saved address shows on
 * the page when the user comes back, the edit form comes filled and its delete empties the page
 * again. Then the form's own check: an empty name is refused and nothing is stored.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserAddressActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // AppManager is initialised with the application before any activity is built; the second
        // argument is passed as null.
        AppManager.getInstance().init(app, null);
    }

    @Test
    public void addShowEditAndDeleteTheAddress() {
        ActivityController<UserAddressActivity> page = Robolectric.buildActivity(UserAddressActivity.class).setup();
        UserAddressActivity activity = page.get();
        // A fresh page has no stored address, so the empty view is the one showing.
        assertEquals(View.VISIBLE, activity.rlEmptyRoot.getVisibility());
        activity.bntGoCreate.performClick();
        // Recorded rather than launched; the form is then built from this intent.
        Intent toForm = shadowOf(app).getNextStartedActivity();

        UserAddressEditActivity form = Robolectric.buildActivity(UserAddressEditActivity.class, toForm).setup().get();
        // In create mode delete is hidden. It shows only when the form opens on a stored address,
        // as checked further down.
        assertEquals(View.GONE, form.tvDelete.getVisibility());
        fill(form, "张三", "13800138000", "北京市朝阳区1号");
        form.tvSave.performClick();
        // 2100 ms of looper time lets the save's toast and the form's finish happen before the
        // asserts.
        idle(2100);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());

        // A full leave-and-return cycle on the same controller, so the same view fields are read
        // once the page has refreshed.
        page.pause().stop().restart().start().resume();
        assertEquals(View.VISIBLE, activity.viewInfoRoot.getVisibility());
        assertEquals("张三", activity.tvName.getText().toString());
        assertEquals("13800138000", activity.tvNumber.getText().toString());
        assertEquals("北京市朝阳区1号", activity.tvAddress.getText().toString());

        activity.tvEdit.performClick();
        UserAddressEditActivity edit = Robolectric.buildActivity(UserAddressEditActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // The edit form opens filled with the stored values.
        assertEquals("张三", edit.etName.getText().toString());
        assertEquals(View.VISIBLE, edit.tvDelete.getVisibility());
        edit.tvDelete.performClick();
        idle(2100);
        // Delete removes the stored address entirely: getAddress returns null, not an empty
        // address.
        assertNull(ConfigUtils.UserProfile.getAddress());

        page.pause().stop().restart().start().resume();
        assertEquals(View.VISIBLE, activity.rlEmptyRoot.getVisibility());
        assertEquals(View.GONE, activity.viewInfoRoot.getVisibility());
    }

    @Test
    public void emptyNameIsRefusedAndNothingIsStored() {
        UserAddressEditActivity form = Robolectric.buildActivity(UserAddressEditActivity.class).setup().get();
        // A name of three spaces counts as empty, the same as no name.
        fill(form, "   ", "13800138000", "北京市朝阳区1号");
        form.tvSave.performClick();
        idle(2100);
        assertEquals("收货人姓名不能为空哦", ShadowToast.getTextOfLatestToast());
        assertNull(ConfigUtils.UserProfile.getAddress());
        // The form stays open after the refusal.
        assertFalse(form.isFinishing());
    }

    /**
     * Sets the three inputs by id. The address field is cast only to TextView, the other two to
     * EditText.
     */
    private static void fill(UserAddressEditActivity form, String name, String phone, String address) {
        ((EditText) form.findViewById(R.id.voice_activity_user_address_edit_et_name)).setText(name);
        ((EditText) form.findViewById(R.id.voice_activity_user_address_edit_et_phone)).setText(phone);
        ((TextView) form.findViewById(R.id.voice_activity_user_address_edit_et_address)).setText(address);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
