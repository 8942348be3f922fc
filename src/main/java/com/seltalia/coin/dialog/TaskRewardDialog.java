/*
 * Static helper that builds a one-button AlertDialog for a TaskReward and reports its closing
 * through one Runnable.
 */
package com.seltalia.coin.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.fentalix.earn.common.net.MoneyFormatter;
import com.fentalix.otk.core.util.ActivityCheckUtil;
import com.seltalia.coin.model.TaskReward;

/**
 * The small popup that shows what a task on the earn task list paid.
 */
public class TaskRewardDialog {

    /**
     * Shows the amount with an OK button; onClose runs when the popup goes away. A closable reward
     * may also be dismissed with back or a touch outside.
     */
    public static void showReward(Context context, TaskReward reward, final Runnable onClose) {
        // With an invalid context nothing is shown, and onClose never runs.
        if (!ActivityCheckUtil.INSTANCE.isValid(context)) {
            return;
        }
        // When the reward is not closable, back and outside touches are ignored, which leaves OK
        // as the only way out.
        new AlertDialog.Builder(context)
                .setMessage("+" + MoneyFormatter.format(reward.getAmount()))
                .setCancelable(reward.isClosable())
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // The dismiss listener hears every way the dialog closes, OK included, so
                        // onClose runs once per shown popup; onClose must be non-null.
                        onClose.run();
                    }
                })
                .show();
    }
}
