/*
 * Limits the post-page reward window to one showing per page type per day by storing the date it
 * last showed under a key per type. Callers ask isAmountAllowed first and call the matching
 * on...Shown method after showing; asking alone marks nothing.
 */
package com.seltalia.coin.popup;

import com.fentalix.earn.reward.model.RedPackageOpener;
import com.seltalia.coin.reward.LocalStore;

/**
 * How often the reward window after a page may pop up: once a day per page type (1 cash red
 * packet page, 2 feature page, 3 withdraw page), and only for a positive amount.
 */
public class PopupWindowPolicy {
    static final int TYPE_CASH = 1;
    static final int TYPE_FEATURE = 2;
    static final int TYPE_WITHDRAW = 3;

    /**
     * True when the amount is positive and the window of this page type has not been shown today.
     */
    public static boolean isAmountAllowed(int type, int amount) {
        // Example: amount 0 is refused at once. A positive amount for type 2 passes until
        // onFeatureWindowShown stores today's date under popup_window_shown_2, and passes again
        // once the date changes.
        return amount > 0 && !RedPackageOpener.getTodayDate().equals(LocalStore.getString(key(type), ""));
    }

    public static void onCashWindowShown() {
        markShown(TYPE_CASH);
    }

    public static void onFeatureWindowShown() {
        markShown(TYPE_FEATURE);
    }

    public static void onWithdrawWindowShown() {
        markShown(TYPE_WITHDRAW);
    }

    private static void markShown(int type) {
        LocalStore.putString(key(type), RedPackageOpener.getTodayDate());
    }

    private static String key(int type) {
        return "popup_window_shown_" + type;
    }
}
