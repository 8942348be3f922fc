/*
 * Shows the wallet balance and payment list and keeps them current. refresh redraws both from
 * TaskFacade; it runs once in onCreate and again on every user_money_change event while the
 * activity lives. The listener registered under SCENE is removed in onDestroy by the same event
 * name and scene, so a finished activity is no longer refreshed. Withdraw only calls the earn
 * module, and the screen changes when that module reports a money change.
 */
package com.seltalia.coin.wallet;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.easy.songs.R;
import com.fentalix.earn.common.listener.MoneyChangeListener;
import com.fentalix.earn.common.net.MoneyFormatter;
import com.fentalix.earn.reward.model.IssueRecord;
import com.fentalix.earn.reward.model.RedPackageOpener;
import com.fentalix.earn.task.TaskFacade;
import com.fentalix.otk.ad.util.AdUtil;
import com.seltalia.coin.reward.AdLauncher;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The withdraw screen: the balance, a button that withdraws all of it through the earn module, and
 * every payment so far. A banner of the ad space in the "adId" extra is loaded under the button.
 */
public class TXAct extends Activity {
    /**
     * Registration tag for the money listener; addListener and removeListener must use the same
     * value.
     */
    private static final String SCENE = "coin_tx_act";

    private TextView moneyTv;
    private TextView recordsTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coin_activity_tx);
        moneyTv = findViewById(R.id.coin_tx_money);
        recordsTv = findViewById(R.id.coin_tx_records);
        findViewById(R.id.coin_tx_withdraw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RedPackageOpener opener = TaskFacade.getRedPackageOpener();
                // Asks for the whole current balance. Any result reaches the screen only through
                // the money-change listener.
                opener.withdraw(opener.getMoney());
            }
        });
        TaskFacade.addListener(new MoneyChangeListener("user_money_change", SCENE) {
            @Override
            public void onChanged() {
                refresh();
            }
        });
        // Fills the screen right away instead of waiting for the first change event.
        refresh();
        String adId = getIntent().getStringExtra("adId");
        // Without the extra no banner is requested, and the banner views stay as the layout
        // defines them.
        if (adId != null) {
            AdLauncher.INSTANCE.loadBanner(adId, (RelativeLayout) findViewById(R.id.coin_tx_banner_card),
                    (RelativeLayout) findViewById(R.id.coin_tx_banner_container),
                    AdUtil.px2dp(this, AdUtil.getScreenWidth()));
        }
    }

    @Override
    protected void onDestroy() {
        TaskFacade.removeListener("user_money_change", SCENE);
        super.onDestroy();
    }

    /**
     * Shows the balance and the payments, newest first, one a line: date, task, amount.
     */
    private void refresh() {
        moneyTv.setText(MoneyFormatter.format(TaskFacade.getRedPackageOpener().getMoney()));
        // Locale.US keeps the digits and separators the same whatever the device language.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        StringBuilder sb = new StringBuilder();
        for (IssueRecord.Item item : TaskFacade.getIssueRecord().getList()) {
            sb.append(format.format(new Date(item.getTime()))).append("  ")
                    .append(item.getTaskName()).append("  ")
                    .append(MoneyFormatter.format(item.getAmount())).append('\n');
        }
        recordsTv.setText(sb.toString());
    }
}
