/*
 * Drives the withdraw activity under Robolectric. It registers a reporter that does nothing and a
 * listener for task 10009, then launches TXAct with an adId extra. It reads the shown balance,
 * clicks withdraw, and checks the screen, the opener's money and the issue record.
 */
package com.seltalia.coin.wallet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.android.easy.songs.R;
import com.fentalix.earn.task.TaskFacade;
import com.fentalix.earn.task.listener.ProgressListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The withdraw screen the song page opens: shows the balance and withdraws all of it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TXActTest {

    @Test
    public void withdrawTakesTheWholeBalance() {
        TaskFacade.registerReportProvider(RuntimeEnvironment.getApplication(), (name, params) -> { });
        // ProgressListener is implemented with no overrides, so only its default methods run.
        TaskFacade.addTaskListener("10009", new ProgressListener() { });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TXAct.class).putExtra("adId", "30001");
        // setup() takes the activity through create, start and resume, so its views are filled
        // before they are read.
        TXAct act = Robolectric.buildActivity(TXAct.class, intent).setup().get();
        TextView money = act.findViewById(R.id.coin_tx_money);
        assertEquals("0.05", money.getText().toString());

        act.findViewById(R.id.coin_tx_withdraw).performClick();
        // Runs the work the click posted to the main looper before the results are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0.00", money.getText().toString());
        assertEquals(0, TaskFacade.getRedPackageOpener().getMoney());
        // After the withdrawal the issue record holds two entries.
        assertEquals(2, TaskFacade.getIssueRecord().getList().size());
    }
}
