/*
 * Takes a player from a balance of 0.30 to an empty one through the wallet screen. A finished
 * trial game credits the money, a WeChat login binds the account, and the centre's withdraw button
 * opens MyWalletActivity. No amount is picked at first, so the post button starts disabled.
 * Picking 1.00 is refused with the server's message and leaves the balance as it was. Picking 0.30
 * shows a one-time tip popup and brings the balance to 0.00.
 */
package cn.veltefen.sdk.plugin.impl.third;

import static cn.veltefen.sdk.SdkTestSupport.answers;
import static cn.veltefen.sdk.SdkTestSupport.newPlayer;
import static cn.veltefen.sdk.SdkTestSupport.toast;
import static cn.veltefen.sdk.plugin.impl.third.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.veltefen.sdk.SdkTestSupport;
import cn.veltefen.sdk.Veltefen;
import cn.veltefen.sdk.plugin.impl.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyWalletActivityTest {

    @Test
    public void withdrawsAPickedAmountShowsTheNewBalanceAndTheRefusalOfOneAboveIt() {
        Activity game = game();
        SdkTestSupport.initSdk(game);
        newPlayer();
        // 试玩一款游戏得 0.30 元，并绑定微信
        List<Object> answers = new ArrayList<>();
        Veltefen.getInstance().appearRecommendClick("g2");
        SdkTestSupport.await(() -> answers("/app-recommend/click") > 0);
        Veltefen.getInstance().finishTryPlay("g2", (code, msg, obj) -> answers.add(obj));
        // The login is what binds WeChat here; DemoApp's /capital/transfer refuses with 50001
        // while no openId is bound.
        ThirdService.login(game, new OnLoginListener() {
            @Override
            public void onLoginSucceed(String token) {
                answers.add(token);
            }

            @Override
            public void onLoginFailed(String msg) {
            }

            @Override
            public void onLoginCancel() {
            }
        });
        SdkTestSupport.await(() -> answers.size() == 2);

        Veltefen.getInstance().startModule(game, UserCenterActivity.class);
        UserCenterActivity centre = started(game, UserCenterActivity.class).get();
        // Waits for the bound nick before tapping withdraw; ThirdServiceTest shows that the same
        // button starts WeChat authorisation when the account is unbound.
        SdkTestSupport.await(() -> centre.findViewById(R.id.txt_nick).getVisibility() == View.VISIBLE);
        tap(centre, R.id.btn_post);
        MyWalletActivity wallet = started(centre, MyWalletActivity.class).get();
        assertEquals("￥0.30", text(wallet, R.id.txt_balance));
        GridView options = wallet.findViewById(R.id.grid_cash);
        SdkTestSupport.await(() -> options.getCount() == 3);
        assertFalse(wallet.findViewById(R.id.btn_post).isEnabled());

        // 1.00 元高于余额：服务端拒绝
        View one = row(options, 1);
        assertEquals("1.00元", text(one, R.id.txt_post_money));
        tap(one, R.id.img_select_bg);
        assertTrue(wallet.findViewById(R.id.btn_post).isEnabled());
        tap(wallet, R.id.btn_post);
        // DemoApp compares in cents: 100 is more than 30, so it answers 50003 and takes nothing
        // from the balance, as the next line checks.
        SdkTestSupport.await(() -> "余额不足".equals(toast()));
        assertEquals("￥0.30", text(wallet, R.id.txt_balance));

        // 0.30 元：带提示，提现成功
        tap(row(options, 0), R.id.img_select_bg);
        PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(tip.isShowing());
        assertEquals("新人专享，每人仅限一次", ((TextView) tip.getContentView().findViewById(R.id.txt_tip)).getText().toString());
        tap(wallet, R.id.btn_post);
        SdkTestSupport.await(() -> "提现申请成功".equals(toast()));
        // 30 cents minus 30 cents leaves 0, which DemoApp's yuan() formats as 0.00 behind the ￥
        // sign.
        SdkTestSupport.await(() -> "￥0.00".equals(text(wallet, R.id.txt_balance)));
    }
}
