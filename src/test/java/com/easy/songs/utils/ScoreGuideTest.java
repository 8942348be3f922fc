/*
 * Walks the rating prompt through its whole path in one test, so the order of steps matters.
 * Marking two popup keys as shown lets showScoreGuideIfNeeded open the star dialog, and a second
 * call must not open another. Commit first refuses with a toast while no star is picked. Three
 * stars close the guide, record a further popup key and open the thanks dialog, whose button
 * starts the feedback activity. Then a store package is installed on the shadow package manager,
 * and showScoreDialog with five stars sends a market intent aimed at that package.
 */
package com.easy.songs.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.android.easy.songs.R;
import com.easy.songs.utils.ConfigUtils.VoiceAppState;
import com.ralnoren.easy.songs.ui.view.activity.UserFeedBackActivity;
import com.ralnoren.easy.songs.ui.view.widget.FeedbackThanksDialog;
import com.ralnoren.easy.songs.ui.view.widget.VoiceScoreGuideDialog;
import com.syretec.common.app.AppManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The rate job: two recorded actions make ScoreGuide show the star dialog once; commit needs a
 * star; up to 4 stars end at the thanks dialog, whose button opens feedback; 5 stars go to an
 * installed store (here the Tencent one) with the app's market link.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScoreGuideTest {

    @Test
    public void guideShowsOnceAndStarsLeadToThanksOrStore() {
        Application app = RuntimeEnvironment.getApplication();
        // This is set before any ScoreGuide call, because ScoreGuide reads its state through the
        // app singleton.
        AppManager.getInstance().application = app;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Both keys are prerequisites of the guide. With either one missing, no dialog opens and
        // the instanceof check fails.
        VoiceAppState.setPopupShown("p_g_r_d_a_t_p_son");
        VoiceAppState.setPopupShown("p_g_s_r_e_click");
        ScoreGuide.showScoreGuideIfNeeded(activity);
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide instanceof VoiceScoreGuideDialog && guide.isShowing());
        ScoreGuide.showScoreGuideIfNeeded(activity);
        // The latest dialog is still the same object, so the second call created nothing.
        assertSame(guide, ShadowDialog.getLatestDialog());

        // Committing with no star picked keeps the guide open and only shows the toast.
        guide.findViewById(R.id.voice_dialog_score_guide_btn_commit).performClick();
        assertEquals("您还没有选择分数，期待您得选择哦~", ShadowToast.getTextOfLatestToast());
        guide.findViewById(R.id.voice_dialog_star_three).performClick();
        guide.findViewById(R.id.voice_dialog_score_guide_btn_commit).performClick();
        // Three stars falls in the up-to-4 range, so the guide closes and the thanks path runs.
        assertFalse(guide.isShowing());
        // The key recorded here is what marks the guide as done.
        assertTrue(VoiceAppState.isPopupShown("p_g_s_r_g_e_d_g_c_mtt"));
        Dialog thanks = ShadowDialog.getLatestDialog();
        assertTrue(thanks instanceof FeedbackThanksDialog && thanks.isShowing());
        thanks.findViewById(R.id.voice_dialog_feed_back_btn_feed).performClick();
        // getNextStartedActivity takes the oldest intent recorded by the shadow app, which here is
        // the feedback start. That leaves the queue empty for the store check below.
        assertEquals(UserFeedBackActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        PackageInfo store = new PackageInfo();
        store.packageName = "com.tencent.android.qqdownloader";
        // Without an installed store, the five-star path has no package to aim at. The shadow
        // package manager makes this one visible.
        shadowOf(app.getPackageManager()).installPackage(store);
        // The dialog is opened directly, so the once-only check of showScoreGuideIfNeeded plays no
        // part here.
        Dialog second = ScoreGuide.showScoreDialog(activity, false);
        second.findViewById(R.id.voice_dialog_star_five).performClick();
        second.findViewById(R.id.voice_dialog_score_guide_btn_commit).performClick();
        Intent market = shadowOf(app).getNextStartedActivity();
        // The details link carries the app's own package, and the intent's component is the
        // installed store's package.
        assertEquals("market://details?id=" + app.getPackageName(), market.getDataString());
        assertEquals("com.tencent.android.qqdownloader", market.getComponent().getPackageName());
        // Five stars opened no other dialog, so the latest is still the second one.
        assertSame(second, ShadowDialog.getLatestDialog());
    }
}
