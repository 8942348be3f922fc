/*
 * Static builder of a plain AlertDialog for a coin reward. The message is a plus sign followed by
 * MoneyFormatter's text for the amount. The claim path and the cancel path each end in their own
 * optional listener.
 */
package com.seltalia.coin.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import com.fentalix.earn.common.net.MoneyFormatter;
import com.fentalix.otk.core.util.ActivityCheckUtil;
import com.seltalia.coin.reward.RewardInfo;

/**
 * The coin dialog: shows the amount a task just paid, with a claim button and a cancel button.
 */
public class CoinDialog {

    /**
     * Shows the dialog unless the activity is gone. Claiming calls the reward listener; the
     * cancel button, back or a touch outside call the cancel listener. Either listener may be null.
     */
    public static void show(FragmentActivity activity, RewardInfo info,
                            final OnRewardListener rewardListener, final OnCancelListener cancelListener) {
        // When ActivityCheckUtil rejects the activity, nothing is shown and neither listener is
        // ever called.
        if (!ActivityCheckUtil.INSTANCE.isValid(activity)) {
            return;
        }
        // info must be non-null, because its amount is read to build the message.
        new AlertDialog.Builder(activity)
                .setMessage("+" + MoneyFormatter.format(info.getAmount()))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The positive button closes the dialog by dismissing it, which does not
                        // fire the cancel listener, so claiming calls only onRewardClaimed.
                        if (rewardListener != null) {
                            rewardListener.onRewardClaimed();
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // cancel() rather than dismiss() sends this button through the
                        // OnCancelListener, the same path that back and outside touches take.
                        dialog.cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (cancelListener != null) {
                            cancelListener.cancelDialog();
                        }
                    }
                })
                .show();
    }

    /**
     * Told when the user claims the reward.
     */
    public interface OnRewardListener {
        void onRewardClaimed();
    }

    /**
     * Told when the dialog is closed without claiming.
     */
    public interface OnCancelListener {
        void cancelDialog();
    }
}
