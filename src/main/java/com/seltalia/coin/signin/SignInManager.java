/*
 * Keeps the streak as two stored values, the last sign-in date and the day count, which refresh
 * updates together. The payout table maps the count onto a repeating seven-day cycle.
 */
package com.seltalia.coin.signin;

import android.content.Context;

import com.fentalix.earn.reward.model.RedPackageOpener;
import com.seltalia.coin.reward.LocalStore;

/**
 * The daily sign-in streak: days signed in a row, kept by refresh, and the amount that doubling
 * today's sign-in pays.
 */
public class SignInManager {
    static final String KEY_LAST_DATE = "sign_in_last_date";
    static final String KEY_DAY_COUNT = "sign_in_day_count";

    /** What each day of a seven-day streak pays, in hundredths; day 8 starts over at day 1. */
    private static final int[] DAY_AMOUNTS = {5, 10, 15, 20, 25, 30, 50};

    /**
     * Signs in for today: the first call of a day adds one to the streak if the last sign-in was
     * yesterday and starts a new streak at 1 otherwise; later calls that day change nothing.
     */
    public static void refresh() {
        String today = RedPackageOpener.getTodayDate();
        String last = LocalStore.getString(KEY_LAST_DATE, "");
        if (today.equals(last)) {
            return;
        }
        // Yesterday is now minus 24 hours passed through formatDate. The streak continues only
        // when that string equals the stored date, so formatDate must produce the same form as
        // getTodayDate.
        String yesterday = RedPackageOpener.formatDate(System.currentTimeMillis() - 24L * 60 * 60 * 1000);
        // Example: a last sign-in yesterday with count 3 gives 4. A gap of two days, or no sign-in
        // ever (last is empty), gives 1.
        int count = yesterday.equals(last) ? getDayCount() + 1 : 1;
        LocalStore.putInt(KEY_DAY_COUNT, count);
        LocalStore.putString(KEY_LAST_DATE, today);
    }

    /**
     * Days signed in a row up to the last sign-in; 0 before the first.
     */
    public static int getDayCount() {
        return LocalStore.getInt(KEY_DAY_COUNT, 0);
    }

    /**
     * What doubling today's sign-in pays: the streak day's amount again (0 before any sign-in).
     */
    public static int getDoubleAmount(Context context) {
        int count = getDayCount();
        if (count <= 0) {
            return 0;
        }
        // Example: count 9 gives index (9-1) % 7 = 1, so 10; count 7 gives index 6, so 50.
        return DAY_AMOUNTS[(count - 1) % DAY_AMOUNTS.length];
    }
}
