/*
 * Exercises the login dialog against the test server: a wrong and then a right password, the
 * checks that stop a login before any request is sent, and a dialog dismissed with back and then
 * opened again. Each test reads toasts, the dialogs showing, the Recorder's reported accounts and
 * the server's answer counts.
 */
package cn.veltefen.sdk.plugin.impl.account;

import static cn.veltefen.sdk.SdkTestSupport.PASSWORD;
import static cn.veltefen.sdk.SdkTestSupport.answers;
import static cn.veltefen.sdk.SdkTestSupport.registerAdult;
import static cn.veltefen.sdk.SdkTestSupport.toast;
import static cn.veltefen.sdk.plugin.impl.account.AccountDialogs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.veltefen.sdk.SdkTestSupport;
import cn.veltefen.sdk.plugin.impl.R;
import cn.veltefen.sdk.plugin.impl.account.manger.LoadingDialog;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginDialogTest {

    @Test
    public void loginReportsTheAccountAndClosesTheDialogs() {
        Activity activity = activity();
        SdkTestSupport.Recorder recorder = SdkTestSupport.initSdk(activity);
        String account = newAccount();
        // registerAdult returns the id that the later login must report.
        String accountId = registerAdult(account);

        LoginDialog login = openLogin(activity);
        type(login, R.id.edit_user, account);
        type(login, R.id.edit_pwd, "wrong-password");
        click(login, R.id.btn_login);
        // A wrong password leaves the same dialog open for a retry, with no loading dialog left
        // showing.
        SdkTestSupport.await(() -> "密码错误".equals(toast()));
        assertTrue(login.isShowing());
        assertNull(showing(LoadingDialog.class));

        type(login, R.id.edit_pwd, PASSWORD);
        click(login, R.id.btn_login);
        SdkTestSupport.await(() -> !recorder.accounts.isEmpty());
        // Exactly one report, of the registered id; an adult registered this way gets no real-name
        // dialog.
        assertEquals(List.of(accountId), recorder.accounts);
        assertFalse(login.isShowing());
        assertNull(showing(RealDialog.class));
        assertNull(showing(LoadingDialog.class));
    }

    @Test
    public void agreementAndEmptyFieldsStopLoginBeforeTheServer() {
        Activity activity = activity();
        SdkTestSupport.initSdk(activity);
        LoginDialog login = openLogin(activity);
        type(login, R.id.edit_user, newAccount());
        type(login, R.id.edit_pwd, PASSWORD);

        // The agreement box starts ticked, since clicking it here produces the agree-first toast,
        // so this click unticks it and the click below ticks it again.
        click(login, R.id.img_select);
        click(login, R.id.btn_login);
        assertEquals("请同意用户服务协议", toast());
        click(login, R.id.img_select);

        // Spaces alone count as an empty account.
        type(login, R.id.edit_user, "   ");
        click(login, R.id.btn_login);
        assertEquals("请输入登录账号", toast());

        type(login, R.id.edit_user, "someone");
        type(login, R.id.edit_pwd, "");
        click(login, R.id.btn_login);
        assertEquals("请输入登录密码", toast());

        SdkTestSupport.await(() -> true);
        // No login answer at all shows that every check here ran inside the dialog.
        assertEquals(0, answers("/auth/login"));
        assertNull(showing(LoadingDialog.class));
        assertTrue(login.isShowing());
    }

    @Test
    public void aLoginDialogReopenedAfterBackReportsTheAccountOnce() {
        Activity activity = activity();
        SdkTestSupport.Recorder recorder = SdkTestSupport.initSdk(activity);
        String account = newAccount();
        registerAdult(account);

        // The first dialog is closed with back before any login; the later login through a new
        // dialog must still give one real-name check and one report, not one for each dialog
        // opened.
        openLogin(activity).onBackPressed();
        assertNull(showing(LoginDialog.class));
        loginThroughDialog(activity, account);
        SdkTestSupport.await(() -> !recorder.accounts.isEmpty());
        SdkTestSupport.await(() -> true);
        assertEquals(1, answers("/real-info/check"));
        assertEquals(1, recorder.accounts.size());
    }
}
