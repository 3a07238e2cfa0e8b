/*
 * Opens the agreement from the login dialog's link, checks that its text starts with the title
 * line and includes a real-name section, and checks that back closes only the agreement and leaves
 * the login dialog showing.
 */
package cn.veltefen.sdk.plugin.impl.account;

import static cn.veltefen.sdk.plugin.impl.account.AccountDialogs.*;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import cn.veltefen.sdk.SdkTestSupport;
import cn.veltefen.sdk.plugin.impl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrivateDialogTest {

    @Test
    public void agreementShowsTheProtocolAndBackClosesIt() {
        Activity activity = activity();
        SdkTestSupport.initSdk(activity);
        LoginDialog login = openLogin(activity);

        click(login, R.id.txt_private);
        PrivateDialog agreement = showing(PrivateDialog.class);
        assertNotNull(agreement);
        // The view with id webView is read as a TextView here, so its text can be checked
        // directly.
        String text = ((TextView) agreement.findViewById(R.id.webView)).getText().toString();
        assertTrue(text, text.startsWith("用户服务协议与隐私政策\n"));
        assertTrue(text, text.contains("实名认证"));

        agreement.onBackPressed();
        assertNull(showing(PrivateDialog.class));
        assertTrue(login.isShowing());
    }
}
