/*
 * Shows a reward dialog as soon as the screen's events are set up, and closes the screen when that
 * dialog is dismissed. initEvents takes the item from LuckyPhoneRewards.getSignReward, sets its
 * position and label, and picks a dialog by reward id. Both dismiss listeners call finish, so the
 * activity lasts only as long as its dialog.
 */
package com.ralnoren.easy.songs.ui.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.android.easy.songs.R;
import com.ralnoren.easy.songs.model.LuckCatDrawItem;
import com.ralnoren.easy.songs.ui.base.BaseActivity;
import com.ralnoren.easy.songs.ui.base.BasePresenter;
import com.ralnoren.easy.songs.ui.callback.DownloadCallbacks;
import com.ralnoren.easy.songs.ui.callshow.SecondaryPresenter;
import com.ralnoren.easy.songs.ui.view.widget.LuckyCatRewardDialog;
import com.ralnoren.easy.songs.ui.view.widget.RewardPartDialog;
import com.easy.songs.utils.LuckyPhoneRewards;

public class UserRegressActivity extends BaseActivity implements DownloadCallbacks.Listener {

    @Override
    protected BasePresenter createPresenter() {
        return createRegressPresenter();
    }


    /**
     * The transition is overridden only when the context is an Activity, because
     * overridePendingTransition is an Activity method.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, UserRegressActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.overridePendingTransition(-1, -1);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.voice_activity_user_regress;
    }

    protected SecondaryPresenter createRegressPresenter() {
        return new SecondaryPresenter(this);
    }


    @Override
    protected void initEvents() {
        LuckCatDrawItem drawItem = LuckyPhoneRewards.getSignReward();
        drawItem.setPosition(1002);
        // The label puts the reward's own description after a fixed welcome-back phrase.
        drawItem.setLabel("感激您能再次回来！送您" + drawItem.getDesc() + "");
        // Reward id 102 gets the dialog built with an ad. Any other id gets a RewardPartDialog
        // whose guide action opens the lucky-draw screen.
        if (drawItem.getRewardId() == 102) {
            LuckyCatRewardDialog.createWithAd(getActivity(), "10001", drawItem)
                    .setGuideListener(UserRegressActivity::onPromptConfirmed)
                    .setSource("regress")
                    .setOnDismissListener(this::onPromptDismissed);
        } else {
            // If the activity is already finishing, no dialog is built on this branch.
            if (isFinishing()) return;
            RewardPartDialog dialog = RewardPartDialog.createWithSource(UserRegressActivity.this, "", drawItem);
            dialog.setGuideListener(UserRegressActivity.this::openLuckyDraw);
            dialog.setFromSource("regress");
            dialog.setOnDismissListener(this::onLuckyDismissed);
        }
    }

    private static void onPromptConfirmed() {
    }

    private void onPromptDismissed(DialogInterface dialog) {
        // Dismissing the ad-backed dialog ends this screen.
        finish();
    }

    private void openLuckyDraw() {
        // Passes "regress" as the source, the same tag both dialogs are given.
        ActiveLuckyPhoneDrawActivity.start(this, "regress");
    }

    private void onLuckyDismissed(DialogInterface dialog) {
        finish();
    }

}
