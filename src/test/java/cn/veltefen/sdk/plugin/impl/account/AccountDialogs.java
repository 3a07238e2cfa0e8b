package cn.veltefen.sdk.plugin.impl.account;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import cn.veltefen.sdk.SdkTestSupport;
import cn.veltefen.sdk.plugin.VeltefenAccount;
import cn.veltefen.sdk.plugin.impl.R;

import java.time.LocalDate;
import java.util.UUID;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * What a player does with the account dialogs in the account tests: open, type, click, read.
 */
final class AccountDialogs {

    private AccountDialogs() {
    }

    /**
     * A fresh Robolectric activity that setup() has already created, started and resumed, for the
     * SDK to show its dialogs over.
     */
    static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    static String newAccount() {
        // "u" plus the first 8 hex characters of a random UUID makes a 9-character account, so
        // tests do not share accounts.
        return "u" + UUID.randomUUID().toString().substring(0, 8);
    }

    /** The showing dialog of that class, or null. */
    static <T extends Dialog> T showing(Class<T> cls) {
        // The class must match exactly, so subclasses are not found; with several matches the last
        // one in the shown list wins.
        T found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.getClass() == cls && dialog.isShowing()) {
                found = cls.cast(dialog);
            }
        }
        return found;
    }

    static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }


    /** The game opens the login dialog. */
    static LoginDialog openLogin(Activity activity) {
        VeltefenAccount.getInstance().startLogin(activity);
        LoginDialog login = showing(LoginDialog.class);
        assertNotNull(login);
        return login;
    }

    /** The game opens the login dialog and the player logs in with the test password. */
    static void loginThroughDialog(Activity activity, String account) {
        LoginDialog login = openLogin(activity);
        type(login, R.id.edit_user, account);
        type(login, R.id.edit_pwd, SdkTestSupport.PASSWORD);
        click(login, R.id.btn_login);
    }

    /** From the login dialog's register link: a new account, which then has to enter its real name. */
    static RealDialog registerThroughDialogs(Activity activity, String account) {
        LoginDialog login = openLogin(activity);
        click(login, R.id.txt_register);
        RegDialog reg = showing(RegDialog.class);
        assertNotNull(reg);
        type(reg, R.id.edit_user, account);
        type(reg, R.id.edit_pwd, SdkTestSupport.PASSWORD);
        click(reg, R.id.btn_register);
        // Registration is answered asynchronously, so wait for the real-name dialog instead of
        // reading it right after the click.
        SdkTestSupport.await(() -> showing(RealDialog.class) != null);
        return showing(RealDialog.class);
    }

    /** An 18-digit ID number for that birthday, with its check digit. */
    static String idNumber(LocalDate birth) {
        // 17 digits: 6 fixed, the birthday as yyyyMMdd, then 3 fixed. The check character makes
        // 18.
        String head = "110101" + String.format("%04d%02d%02d", birth.getYear(), birth.getMonthValue(), birth.getDayOfMonth()) + "123";
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (head.charAt(i) - '0') * weights[i];
        }
        // sum % 11 picks the check character, e.g. a remainder of 0 gives '1' and 2 gives 'X'.
        return head + "10X98765432".charAt(sum % 11);
    }
}
