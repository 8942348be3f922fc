/*
 * Pairs static day and browser helpers with the balance logic. The balance is never kept in a
 * field: getMoney reloads the payment record through IssueMoneyManager.Store and sums it on each
 * call. withdraw checks the amount against that fresh sum and, if it passes, hands a negative
 * payment to TaskManager.issueMoney.
 */
package com.fentalix.earn.reward.model;

import android.content.Intent;
import android.net.Uri;

import com.fentalix.earn.common.net.IssueMoneyManager;
import com.fentalix.earn.reward.RewardSdk;
import com.fentalix.earn.reward.manager.TaskManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The wallet behind the red packets: the balance is the sum of every stored payment (a
 * withdrawal is a negative one), so it always matches the record. Also names the day that the
 * once-a-day red packets and checks are keyed by.
 */
public class RedPackageOpener {

    /**
     * Today as yyyyMMdd in the device's time zone.
     */
    public static String getTodayDate() {
        return formatDate(System.currentTimeMillis());
    }

    /**
     * The day of a time as yyyyMMdd, comparable with {@link #getTodayDate()}.
     */
    public static String formatDate(long time) {
        // A new formatter is made on each call, so threads never share one. Locale.US keeps the
        // digits plain ASCII whatever the device language, and the default time zone decides which
        // day a time falls on.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(time));
    }

    /**
     * Opens the grab-a-red-packet page at the url in the browser, as a new task from the context
     * the earn module was started with.
     */
    public static void openGrab(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Needed when the stored context is not an Activity, because starting an activity from any
        // other kind of context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        RewardSdk.sContext.startActivity(intent);
    }

    /**
     * The balance in hundredths.
     */
    public int getMoney() {
        int money = 0;
        // An empty record gives 0, because the loop never runs.
        for (IssueRecord.Item item : IssueMoneyManager.Store.loadIssueInfo().getList()) {
            money += item.getAmount();
        }
        return money;
    }

    /**
     * Takes the amount out of the balance. Refused (false) when it is not positive or more than
     * the balance; otherwise stored as a negative payment and the money listeners are told.
     */
    public boolean withdraw(int amount) {
        // Example: with a balance of 50, withdraw(50) passes, while withdraw(51) and withdraw(0)
        // both return false and store nothing.
        if (amount <= 0 || amount > getMoney()) {
            return false;
        }
        TaskManager.INSTANCE.issueMoney(new IssueMoneyInfo("withdraw", -amount, "withdraw",
                System.currentTimeMillis()));
        return true;
    }
}
