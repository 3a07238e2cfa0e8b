/*
 * Takes a twelve-year-old account through registration, the real-name step and a second login,
 * then advances the clock minute by minute while counting online-time reports, and checks that the
 * indulge dialog appears only once the daily allowance is used up.
 */
package cn.veltefen.sdk.plugin.impl.account;

import static cn.veltefen.sdk.SdkTestSupport.answers;
import static cn.veltefen.sdk.plugin.impl.account.AccountDialogs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import cn.veltefen.sdk.SdkTestSupport;
import cn.veltefen.sdk.plugin.impl.R;

import java.time.Duration;
import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IndulgeDialogTest {

    /** The stand-in server's minorDailyMinutes. */
    private static final int MINOR_MINUTES = 60;

    @Test
    public void minorLoggedInTwiceIsStoppedAfterTheDailyOnlineTime() {
        Activity activity = activity();
        SdkTestSupport.Recorder recorder = SdkTestSupport.initSdk(activity);
        String account = newAccount();
        RealDialog real = registerThroughDialogs(activity, account);
        type(real, R.id.edit_user, "小明");
        type(real, R.id.edit_number, idNumber(LocalDate.now().minusYears(12)));
        click(real, R.id.btn_auth);
        SdkTestSupport.await(() -> !recorder.accounts.isEmpty());
        // the game opens the login again and the player logs in: still one report a minute
        loginThroughDialog(activity, account);
        // Two reported accounts: one from the real-name step, one from the repeated login.
        SdkTestSupport.await(() -> recorder.accounts.size() == 2);

        // the first report comes 60 s after the login
        SdkTestSupport.idleFor(Duration.ofSeconds(59));
        SdkTestSupport.await(() -> true);
        assertEquals(0, answers("/auth/online-time"));
        // After 59 s no report has come, and each further 60 s adds exactly one, so after minute m
        // the clock stands at 59 + 60m s; at m = 60, that is 3659 s, there are 60 reports. An
        // exact count each minute also shows that the second login started no second reporting
        // timer.
        for (int minute = 1; minute <= MINOR_MINUTES; minute++) {
            SdkTestSupport.idleFor(Duration.ofSeconds(60));
            final long reports = minute;
            SdkTestSupport.await(() -> answers("/auth/online-time") == reports);
        }
        assertNull(showing(IndulgeDialog.class));

        // One more minute, 3719 s in, goes past the allowance and brings up the indulge dialog.
        SdkTestSupport.idleFor(Duration.ofSeconds(60));
        SdkTestSupport.await(() -> showing(IndulgeDialog.class) != null);
        assertNotNull(showing(IndulgeDialog.class));
    }
}
