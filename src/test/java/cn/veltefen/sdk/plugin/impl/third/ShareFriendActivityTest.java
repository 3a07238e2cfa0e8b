/*
 * Exercises the invite screen around one inviter. Before any friend joins, each of its three slots
 * shows the invite image, and the share dialog copies text that holds the inviter's code. A second
 * player then enters that code and the inviter logs back in, so slot one becomes a claim button
 * while the other two stay invites. Two quick taps give one success toast and one refusal, and the
 * row ends as already claimed. Last, a row reused for an empty slot must show no description.
 */
package cn.veltefen.sdk.plugin.impl.third;

import static cn.veltefen.sdk.SdkTestSupport.newPlayer;
import static cn.veltefen.sdk.SdkTestSupport.login;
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
import cn.veltefen.sdk.entity.response.UserInfo;
import cn.veltefen.sdk.plugin.impl.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareFriendActivityTest {

    @Test
    public void offersTheInviteOnOpenSlotsThenClaimsTheFilledOneAndShowsARefusal() {
        Activity game = game();
        SdkTestSupport.initSdk(game);
        // The value newPlayer returns is kept so that login can switch back to the inviter after
        // the friend has entered the code.
        String inviter = newPlayer();
        List<Object> answers = new ArrayList<>();
        Veltefen.getInstance().loadUserInfo((code, msg, obj) -> answers.add(obj));
        SdkTestSupport.await(() -> answers.size() == 1);
        String inviteCode = ((UserInfo) answers.get(0)).getInviteCode();

        // 还没有好友：每个位置都是邀请按钮，点开面板复制带邀请码的邀请语
        Veltefen.getInstance().startModule(game, ShareFriendActivity.class);
        ListView open = started(game, ShareFriendActivity.class).get().findViewById(R.id.list_share_task);
        SdkTestSupport.await(() -> open.getCount() == 3);
        for (int i = 0; i < 3; i++) {
            assertEquals(R.drawable.veltefen_img_invite_now, image(row(open, i), R.id.txt_share));
        }
        tap(row(open, 2), R.id.txt_share);
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains(inviteCode));

        // 一位好友填了邀请码：第 1 位可领取，其余仍是邀请
        newPlayer();
        Veltefen.getInstance().submitShareNum(inviteCode, (code, msg, obj) -> answers.add(msg));
        SdkTestSupport.await(() -> answers.size() == 2);
        login(inviter);

        Veltefen.getInstance().startModule(game, ShareFriendActivity.class);
        ShareFriendActivity share = started(game, ShareFriendActivity.class).get();
        ListView tasks = share.findViewById(R.id.list_share_task);
        // DemoApp sends null for each slot whose targetNum is above the invitee count, so waiting
        // for a non-null item 0 waits for the answer that counts the new friend.
        SdkTestSupport.await(() -> tasks.getCount() == 3 && tasks.getAdapter().getItem(0) != null);
        View first = row(tasks, 0);
        assertEquals("第 1 位", text(first, R.id.txt_position));
        assertEquals(R.drawable.veltefen_img_get_now, image(first, R.id.txt_share));
        assertEquals(R.drawable.veltefen_img_invite_now, image(row(tasks, 1), R.id.txt_share));
        assertEquals(R.drawable.veltefen_img_invite_now, image(row(tasks, 2), R.id.txt_share));

        // 列表刷新前再点一次：服务端拒绝，显示它的话
        tap(first, R.id.txt_share);
        tap(first, R.id.txt_share);
        SdkTestSupport.await(() -> ShadowToast.showedToast("领取成功") && ShadowToast.showedToast("奖励已领取"));
        SdkTestSupport.await(() -> image(row(tasks, 0), R.id.txt_share) == R.drawable.veltefen_img_already_get);

        // 显示过任务的行给了空位：不留任务的说明
        View slot = tasks.getAdapter().getView(1, row(tasks, 0), tasks);
        assertEquals("", text(slot, R.id.txt_desc));
    }
}
