/*
 * Checks that a cash task in the user centre is claimed on the bonus screen. A new player clicks
 * and finishes a trial game, and the centre's task list then shows the trial task in its fourth
 * row. Tapping that row's operate text opens BonusActivity with the task id. Tapping get there
 * must show a success text and disable the button.
 */
package cn.veltefen.sdk.plugin.impl.third;

import static cn.veltefen.sdk.SdkTestSupport.answers;
import static cn.veltefen.sdk.SdkTestSupport.newPlayer;
import static cn.veltefen.sdk.plugin.impl.third.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import cn.veltefen.sdk.SdkTestSupport;
import cn.veltefen.sdk.Veltefen;
import cn.veltefen.sdk.plugin.impl.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BonusActivityTest {

    @Test
    public void aCashTaskOfTheCentreIsClaimedOnTheBonusScreen() {
        Activity game = game();
        SdkTestSupport.initSdk(game);
        newPlayer();
        // 试玩并领取一款游戏，"试玩1款游戏"的现金任务随之完成
        List<Object> answers = new ArrayList<>();
        // The click must be answered before finishTryPlay, because DemoApp pays out a trial only
        // when the game's status is already 2, and only the click sets that status.
        Veltefen.getInstance().appearRecommendClick("g1");
        SdkTestSupport.await(() -> answers("/app-recommend/click") > 0);
        Veltefen.getInstance().finishTryPlay("g1", (code, msg, obj) -> answers.add(obj));
        SdkTestSupport.await(() -> answers.size() == 1);

        Veltefen.getInstance().startModule(game, UserCenterActivity.class);
        UserCenterActivity centre = started(game, UserCenterActivity.class).get();
        ListView tasks = centre.findViewById(R.id.recyclerView);
        SdkTestSupport.await(() -> tasks.getCount() == 4);
        // Positions count from zero, so this is the fourth task, after the three ahead of it in
        // the list.
        View tryPlay = row(tasks, 3);
        assertEquals("试玩1款游戏", text(tryPlay, R.id.txt_title));
        tap(tryPlay, R.id.txt_operate);

        BonusActivity bonus = started(centre, BonusActivity.class).get();
        assertEquals("t-tryplay", bonus.getIntent().getStringExtra("taskId"));
        tap(bonus, R.id.btn_get);
        SdkTestSupport.await(() -> "领取成功".equals(text(bonus, R.id.txt_bonus)));
        assertFalse(bonus.findViewById(R.id.btn_get).isEnabled());
    }
}
