/*
 * Opens the user centre for a new player and checks what it loads: a zero balance, an invite code
 * of V and five digits, a visible auth layout, and a first task, real-name verification, offered
 * for claim. Two quick taps give one reward toast and one refusal, and the row then reads 已领取. The
 * copy button puts the exact invite code on the clipboard.
 */
package cn.veltefen.sdk.plugin.impl.third;

import static cn.veltefen.sdk.SdkTestSupport.newPlayer;
import static cn.veltefen.sdk.SdkTestSupport.toast;
import static cn.veltefen.sdk.plugin.impl.third.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ListView;

import cn.veltefen.sdk.SdkTestSupport;
import cn.veltefen.sdk.Veltefen;
import cn.veltefen.sdk.plugin.impl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserCenterActivityTest {

    @Test
    public void showsThePlayerClaimsAFinishedTaskAndCopiesTheInviteCode() {
        Activity game = game();
        SdkTestSupport.initSdk(game);
        newPlayer();

        Veltefen.getInstance().startModule(game, UserCenterActivity.class);
        UserCenterActivity centre = started(game, UserCenterActivity.class).get();
        ListView tasks = centre.findViewById(R.id.recyclerView);
        // The task list and the invite code come from separate answers, so the wait covers both
        // before anything is read.
        SdkTestSupport.await(() -> tasks.getCount() > 0 && !text(centre, R.id.txt_inviteCode).isEmpty());
        assertEquals("￥0.00", text(centre, R.id.txt_balance));
        String inviteCode = text(centre, R.id.txt_inviteCode);
        // DemoApp builds invite codes as V plus the account's sequence number in five digits; the
        // first account registered gets V00001.
        assertTrue(inviteCode, inviteCode.matches("V\\d{5}"));
        assertEquals(View.VISIBLE, centre.findViewById(R.id.layout_auth).getVisibility());

        // 实名认证已完成：领取
        View realName = row(tasks, 0);
        // In DemoApp a realname task is claimable (status 1) only when an id number is stored for
        // the account.
        assertEquals("完成实名认证", text(realName, R.id.txt_title));
        assertEquals("领取", text(realName, R.id.txt_operate));
        // 列表刷新前再点一次：服务端拒绝，显示它的话
        tap(realName, R.id.txt_operate);
        tap(realName, R.id.txt_operate);
        SdkTestSupport.await(() -> ShadowToast.showedToast("获得50积分奖励") && ShadowToast.showedToast("奖励已领取"));
        SdkTestSupport.await(() -> "已领取".equals(text(row(tasks, 0), R.id.txt_operate)));

        tap(centre, R.id.copy);
        assertEquals("邀请码已复制", toast());
        ClipboardManager clipboard = (ClipboardManager) centre.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(inviteCode, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
