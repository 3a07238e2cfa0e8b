/*
 * Checks that tapping withdraw in the user centre, for a player without WeChat, runs the whole
 * authorisation in place. Once it is done, the nick shows with its 微信用户 prefix and the auth layout
 * is hidden. No other screen has been started, and the SDK log holds neither the demo secret nor a
 * refresh token.
 */
package cn.veltefen.sdk.plugin.impl.third;

import static cn.veltefen.sdk.SdkTestSupport.newPlayer;
import static cn.veltefen.sdk.plugin.impl.third.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import cn.veltefen.sdk.SdkTestSupport;
import cn.veltefen.sdk.Veltefen;
import cn.veltefen.sdk.plugin.impl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThirdServiceTest {

    @Test
    public void withdrawWithoutWeChatAuthorisesBindsAndTheCentreShowsTheNick() {
        Activity game = game();
        SdkTestSupport.initSdk(game);
        newPlayer();
        Veltefen.getInstance().startModule(game, UserCenterActivity.class);
        UserCenterActivity centre = started(game, UserCenterActivity.class).get();
        // A non-empty invite code means the user info has loaded, so the hidden nick checked next
        // reflects an unbound account and not a screen that is still loading.
        SdkTestSupport.await(() -> !text(centre, R.id.txt_inviteCode).isEmpty());
        assertEquals(View.GONE, centre.findViewById(R.id.txt_nick).getVisibility());

        // 未绑定微信时点提现先走微信授权：code → token → 用户信息 → 绑定，然后重新加载
        tap(centre, R.id.btn_post);
        SdkTestSupport.await(() -> centre.findViewById(R.id.txt_nick).getVisibility() == View.VISIBLE);
        // DemoApp names a WeChat user 微信用户 followed by the last four characters of the openid, so
        // only the prefix is fixed.
        assertTrue(text(centre, R.id.txt_nick), text(centre, R.id.txt_nick).startsWith("微信用户"));
        assertEquals(View.GONE, centre.findViewById(R.id.layout_auth).getVisibility());
        assertNull(shadowOf(centre).getNextStartedActivity());
        // the debug log shows neither the app secret nor WeChat's tokens
        assertFalse(SdkTestSupport.sdkLogHolds("demo-wx-secret"));
        assertFalse(SdkTestSupport.sdkLogHolds("refresh_token"));
    }
}
