/*
 * Covers the register dialog. A new account moves on to the real-name dialog, with the earlier
 * dialogs closed and nothing reported yet. The same account registered again is refused, and the
 * register dialog stays open. An empty account is caught with a toast, and back returns to the
 * login dialog. The answer count on /real-info/check and the number of real-name dialogs ever
 * shown make sure that a register dialog opened twice handles one registration only once.
 */
package cn.veltefen.sdk.plugin.impl.account;

import static cn.veltefen.sdk.SdkTestSupport.PASSWORD;
import static cn.veltefen.sdk.SdkTestSupport.answers;
import static cn.veltefen.sdk.SdkTestSupport.toast;
import static cn.veltefen.sdk.plugin.impl.account.AccountDialogs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.veltefen.sdk.SdkTestSupport;
import cn.veltefen.sdk.plugin.impl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RegDialogTest {

    @Test
    public void registerLeadsToRealNameAndATakenAccountIsRefused() {
        Activity activity = activity();
        SdkTestSupport.Recorder recorder = SdkTestSupport.initSdk(activity);
        String account = newAccount();

        RealDialog real = registerThroughDialogs(activity, account);
        assertNotNull(real);
        assertNull(showing(LoginDialog.class));
        assertNull(showing(RegDialog.class));
        // Registration alone reports nothing; the account is reported only after the real-name
        // step.
        assertTrue(recorder.accounts.isEmpty());

        // the same account again, from a new login dialog
        LoginDialog login = openLogin(activity);
        click(login, R.id.txt_register);
        RegDialog reg = showing(RegDialog.class);
        type(reg, R.id.edit_user, account);
        type(reg, R.id.edit_pwd, PASSWORD);
        click(reg, R.id.btn_register);
        SdkTestSupport.await(() -> "账号已被注册".equals(toast()));
        assertTrue(reg.isShowing());
        // Still one real-name check, because the refused registration never reached that step.
        assertEquals(1, answers("/real-info/check"));
    }

    @Test
    public void backFromRegisterReturnsToLogin() {
        Activity activity = activity();
        SdkTestSupport.initSdk(activity);
        LoginDialog login = openLogin(activity);
        click(login, R.id.txt_register);
        RegDialog reg = showing(RegDialog.class);

        type(reg, R.id.edit_user, "");
        click(reg, R.id.btn_register);
        assertEquals("请输入注册账号", toast());

        reg.onBackPressed();
        assertNull(showing(RegDialog.class));
        assertTrue(login.isShowing());

        // the register dialog opened again answers the registration alone
        click(login, R.id.txt_register);
        RegDialog again = showing(RegDialog.class);
        type(again, R.id.edit_user, newAccount());
        type(again, R.id.edit_pwd, PASSWORD);
        click(again, R.id.btn_register);
        SdkTestSupport.await(() -> showing(RealDialog.class) != null);
        SdkTestSupport.await(() -> true);
        // getShownDialogs also lists dialogs that were later closed, as the isShowing filter in
        // showing implies, so counting RealDialog instances over it would catch a second real-name
        // dialog even if one had been dismissed.
        assertEquals(1, answers("/real-info/check"));
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof RealDialog).count());
    }
}
