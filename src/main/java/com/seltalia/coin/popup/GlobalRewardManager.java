/*
 * Builds AlertDialog popups in code for the earn flow. Both offers go through showOffer and differ
 * only in the task key whose reward they show, while showAd builds the balance popup. Each entry
 * point asks ActivityCheckUtil first and shows nothing when it rejects the context, so a listener
 * may never hear back. The balance popup hands its banner views to the caller's ShowListener after
 * showing, and reports through onClose however the popup goes away.
 */
package com.seltalia.coin.popup;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentalix.earn.common.net.MoneyFormatter;
import com.fentalix.earn.task.TaskFacade;
import com.fentalix.earn.task.model.TaskInfo;
import com.fentalix.otk.ad.util.AdUtil;
import com.fentalix.otk.core.util.ActivityCheckUtil;

/**
 * The earn popups: the offer of the new-user red packet (task 10002), the offer of a reward after
 * a page (task 10005), and the popup that shows the balance after a task paid, with a banner ad.
 */
public class GlobalRewardManager {
    /** Banner ad space shown in the reward popup. */
    static final String BANNER_SPACE_ID = "30001";

    /**
     * Offers the new-user red packet; OK calls the listener.
     */
    public static void showRedPacketDialog(Context context, ConfirmListener listener) {
        showOffer(context, "10002", listener);
    }

    /**
     * Offers the reward after a page; OK calls the listener.
     */
    public static void showRewardDialog(Context context, ConfirmListener listener) {
        showOffer(context, "10005", listener);
    }

    /**
     * Shows the balance after a task of the given reward type paid. The popup holds a hidden
     * banner card: the listener is asked to load a banner into it (the card shows once an ad is
     * in), and hears onClose when the popup goes away. Callers pass flag false.
     */
    public static void showAd(Context context, int type, boolean flag, final ShowListener listener) {
        if (!ActivityCheckUtil.INSTANCE.isValid(context)) {
            return;
        }
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView money = new TextView(context);
        // The balance is read once when the popup opens and does not follow later changes.
        money.setText(MoneyFormatter.format(TaskFacade.getRedPackageOpener().getMoney()));
        root.addView(money);
        RelativeLayout card = new RelativeLayout(context);
        // Hidden from the start, so a banner that never loads leaves no empty gap under the
        // balance.
        card.setVisibility(View.GONE);
        RelativeLayout container = new RelativeLayout(context);
        card.addView(container, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(card);
        new AlertDialog.Builder(context)
                .setView(root)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Fires for every way of dismissing (OK, back or a touch outside), so
                        // onClose does not depend on which button was used.
                        listener.onClose();
                    }
                })
                .show();
        // Runs after show(), so the card and container already sit in a shown dialog when the
        // listener fills them. The width is the full screen width converted from pixels to dp.
        listener.onLoadBanner(BANNER_SPACE_ID, card, container, AdUtil.px2dp(context, AdUtil.getScreenWidth()));
    }

    private static void showOffer(Context context, String taskKey, final ConfirmListener listener) {
        if (!ActivityCheckUtil.INSTANCE.isValid(context)) {
            return;
        }
        // An unknown task key gives null here, and the popup then offers +0 instead of failing.
        TaskInfo info = TaskFacade.getTaskInfo(taskKey);
        new AlertDialog.Builder(context)
                .setMessage("+" + MoneyFormatter.format(info == null ? 0 : info.getReward()))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onConfirm();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Told when the user accepts an offer.
     */
    public interface ConfirmListener {
        void onConfirm();
    }

    /**
     * Fills the reward popup's banner and hears when the popup closes.
     */
    public interface ShowListener {
        void onLoadBanner(String spaceId, RelativeLayout appInfoCard, RelativeLayout layoutBannerContainer, int widthDp);

        void onClose();
    }
}
