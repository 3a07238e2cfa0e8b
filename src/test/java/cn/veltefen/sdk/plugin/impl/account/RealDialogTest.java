/*
 * Takes one freshly registered account through the real-name dialog: both empty fields are caught
 * with a toast, a short ID number is refused, and a valid adult number reports the account once,
 * stores the number in the SDK's preferences and closes the dialog.
 */
package cn.veltefen.sdk.plugin.impl.account;

import static cn.veltefen.sdk.SdkTestSupport.toast;
import static cn.veltefen.sdk.plugin.impl.account.AccountDialogs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import cn.veltefen.sdk.SdkTestSupport;
import cn.veltefen.sdk.plugin.impl.R;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RealDialogTest {

    @Test
    public void realNameIsCheckedEnteredSavedAndTheAccountReported() {
        Activity activity = activity();
        SdkTestSupport.Recorder recorder = SdkTestSupport.initSdk(activity);
        RealDialog real = registerThroughDialogs(activity, newAccount());

        click(real, R.id.btn_auth);
        assertEquals("姓名不能为空", toast());
        type(real, R.id.edit_user, "王五");
        click(real, R.id.btn_auth);
        assertEquals("身份证号码不能为空", toast());

        // Fourteen digits instead of eighteen; the refusal toast is awaited, and afterwards the
        // dialog stays open with nothing reported.
        type(real, R.id.edit_number, "11010119900307");
        click(real, R.id.btn_auth);
        SdkTestSupport.await(() -> "认证失败：身份证号码不正确".equals(toast()));
        assertTrue(real.isShowing());
        assertTrue(recorder.accounts.isEmpty());

        String idNumber = idNumber(LocalDate.now().minusYears(25));
        type(real, R.id.edit_number, idNumber);
        click(real, R.id.btn_auth);
        SdkTestSupport.await(() -> !recorder.accounts.isEmpty());
        assertEquals(1, recorder.accounts.size());
        // The stored number is what lets a later start skip the real-name step.
        assertEquals(idNumber, activity.getSharedPreferences("veltefenSDK", Context.MODE_PRIVATE)
            .getString("idNumber", null));
        assertNull(showing(RealDialog.class));
    }
}
