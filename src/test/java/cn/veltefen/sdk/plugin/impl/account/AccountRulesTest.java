/*
 * Two tests start the SDK twice in one activity, each start with its own Recorder, and compare
 * what the second start does at login. In the first test, the ID number goes in through the
 * real-name dialog, so after the second start a plain login reports the same account and no
 * real-name dialog appears. In the second test, the account is registered outside the dialogs, so
 * the login after the second start ends on the real-name dialog with nothing reported.
 */
package cn.veltefen.sdk.plugin.impl.account;

import static cn.veltefen.sdk.SdkTestSupport.answers;
import static cn.veltefen.sdk.SdkTestSupport.registerAdult;
import static cn.veltefen.sdk.plugin.impl.account.AccountDialogs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.veltefen.sdk.SdkTestSupport;
import cn.veltefen.sdk.plugin.impl.R;

import java.time.LocalDate;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The real-name rule across starts: the SDK keeps the ID number only when it was entered in its
 * dialog, and a start without it clears the server's record, so the next login asks again.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    @Test
    public void realNameEnteredInTheDialogHoldsOnTheNextStart() {
        Activity activity = activity();
        SdkTestSupport.Recorder first = SdkTestSupport.initSdk(activity);
        String account = newAccount();
        RealDialog real = registerThroughDialogs(activity, account);
        type(real, R.id.edit_user, "赵六");
        // Forty years before today keeps the holder an adult whatever day the test runs, and
        // idNumber appends a valid check digit.
        type(real, R.id.edit_number, idNumber(LocalDate.now().minusYears(40)));
        click(real, R.id.btn_auth);
        SdkTestSupport.await(() -> first.accounts.size() == 1);

        SdkTestSupport.Recorder second = SdkTestSupport.initSdk(activity);
        loginThroughDialog(activity, account);
        SdkTestSupport.await(() -> second.accounts.size() == 1);
        assertEquals(first.accounts, second.accounts);
        assertNull(showing(RealDialog.class));
    }

    @Test
    public void startWithoutSavedIdNumberAsksForTheRealNameAgain() {
        Activity activity = activity();
        SdkTestSupport.initSdk(activity);
        String account = newAccount();
        registerAdult(account);

        SdkTestSupport.Recorder second = SdkTestSupport.initSdk(activity);
        // Two deletes match the two starts, neither of which had an ID number saved from the
        // dialog; waiting for both before logging in means the login comes after the second clear.
        SdkTestSupport.await(() -> answers("/real-info/delete") == 2);
        loginThroughDialog(activity, account);
        SdkTestSupport.await(() -> showing(RealDialog.class) != null);
        assertNull(showing(LoginDialog.class));
        assertTrue(second.accounts.isEmpty());
    }
}
