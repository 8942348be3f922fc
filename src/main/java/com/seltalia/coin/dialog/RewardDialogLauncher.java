/*
 * Static, fire-and-forget form of the coin message dialog, with no listeners.
 */
package com.seltalia.coin.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.fentalix.earn.common.net.MoneyFormatter;
import com.fentalix.otk.core.util.ActivityCheckUtil;
import com.seltalia.coin.reward.RewardInfo;

/**
 * Shows a reward that has already been paid (e.g. the doubled sign-in), with an OK button.
 */
public class RewardDialogLauncher {

    public static void show(Context context, RewardInfo info) {
        if (!ActivityCheckUtil.INSTANCE.isValid(context)) {
            return;
        }
        // A null listener lets the OK button simply close the dialog; the caller is never told
        // when it closes, and an invalid context shows nothing.
        new AlertDialog.Builder(context)
                .setMessage("+" + MoneyFormatter.format(info.getAmount()))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
