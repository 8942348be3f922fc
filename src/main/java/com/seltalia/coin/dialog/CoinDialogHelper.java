/*
 * Adapter that turns CoinDialog's two listeners into a single close callback.
 */
package com.seltalia.coin.dialog;

import androidx.fragment.app.FragmentActivity;

import com.seltalia.coin.reward.RewardInfo;

/**
 * The coin dialog for callers that only need to know when it has closed.
 */
public class CoinDialogHelper {

    /**
     * Shows the coin dialog; the callback hears when it closes, whether claimed or cancelled.
     */
    public static void show(FragmentActivity activity, RewardInfo info, final DialogCallback callback) {
        // Claim and cancel both call cancelDialog, so the callback cannot tell them apart.
        // callback must be non-null, and it is never called when CoinDialog shows nothing.
        CoinDialog.show(activity, info, new CoinDialog.OnRewardListener() {
            @Override
            public void onRewardClaimed() {
                callback.cancelDialog();
            }
        }, new CoinDialog.OnCancelListener() {
            @Override
            public void cancelDialog() {
                callback.cancelDialog();
            }
        });
    }

    /**
     * Told when the dialog has closed.
     */
    public interface DialogCallback {
        void cancelDialog();
    }
}
