package cn.veltefen.sdk.plugin.impl.third;

import static cn.veltefen.sdk.SdkTestSupport.newPlayer;
import static cn.veltefen.sdk.SdkTestSupport.login;
import static cn.veltefen.sdk.plugin.impl.third.Screens.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareFriendActivityTest {

    @Test
    public void listsTheInviteTasksClaimsTheFinishedOneAndShowsARefusal() {
        Activity game = game();
        SdkTestSupport.initSdk(game);
        String inviter = newPlayer();
        List<Object> answers = new ArrayList<>();
        Veltefen.getInstance().loadUserInfo((code, msg, obj) -> answers.add(obj));
        SdkTestSupport.await(() -> answers.size() == 1);
        String inviteCode = ((UserInfo) answers.get(0)).getInviteCode();
        // 一位好友填了邀请码
        newPlayer();
        Veltefen.getInstance().submitShareNum(inviteCode, (code, msg, obj) -> answers.add(msg));
        SdkTestSupport.await(() -> answers.size() == 2);
        login(inviter);

        Veltefen.getInstance().startModule(game, ShareFriendActivity.class);
        ShareFriendActivity share = started(game, ShareFriendActivity.class).get();
        ListView tasks = share.findViewById(R.id.list_share_task);
        SdkTestSupport.await(() -> tasks.getCount() == 3);
        View first = row(tasks, 0);
        assertEquals("第 1 位", text(first, R.id.txt_position));
        assertEquals(R.drawable.veltefen_img_get_now, image(first, R.id.txt_share));
        assertEquals(R.drawable.veltefen_img_unget_now, image(row(tasks, 1), R.id.txt_share));

        // 列表刷新前再点一次：服务端拒绝，显示它的话
        tap(first, R.id.txt_share);
        tap(first, R.id.txt_share);
        SdkTestSupport.await(() -> ShadowToast.showedToast("领取成功") && ShadowToast.showedToast("奖励已领取"));
        SdkTestSupport.await(() -> image(row(tasks, 0), R.id.txt_share) == R.drawable.veltefen_img_already_get);
    }
}
