/*
 * Follows one trial game from the list to its reward. The first game's package is installed with a
 * launcher activity, and the trial screen lists two games. Tapping the first game's button reports
 * a click and starts that launcher activity. After a pause and resume, the same button shows the
 * reward image. A second tap makes the recorder see TRY_PLAY_GAME_VERIFY, and the row ends as
 * already claimed with one finish request answered.
 */
package cn.veltefen.sdk.plugin.impl.third;

import static cn.veltefen.sdk.SdkTestSupport.answers;
import static cn.veltefen.sdk.SdkTestSupport.newPlayer;
import static cn.veltefen.sdk.plugin.impl.third.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;

import cn.veltefen.sdk.AdConstants;
import cn.veltefen.sdk.SdkTestSupport;
import cn.veltefen.sdk.Veltefen;
import cn.veltefen.sdk.plugin.impl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TryPlayActivityTest {

    @Test
    public void playsAGameThenClaimsItsRewardForTheListeners() {
        Activity game = game();
        SdkTestSupport.Recorder recorder = SdkTestSupport.initSdk(game);
        newPlayer();
        // 星际方块已装在手机上
        ComponentName blocks = new ComponentName("cn.veltefen.demo.blocks", "cn.veltefen.demo.blocks.MainActivity");
        // The package manager gets both the installed package and a MAIN/LAUNCHER filter on the
        // activity, so that a launcher intent for the package can resolve to this component, which
        // the tap must open.
        PackageInfo info = new PackageInfo();
        info.packageName = blocks.getPackageName();
        shadowOf(game.getPackageManager()).installPackage(info);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(game.getPackageManager()).addActivityIfNotPresent(blocks);
        shadowOf(game.getPackageManager()).addIntentFilterForActivity(blocks, launcher);

        Veltefen.getInstance().startModule(game, TryPlayActivity.class);
        ActivityController<TryPlayActivity> controller = started(game, TryPlayActivity.class);
        ListView games = controller.get().findViewById(R.id.list_try_play);
        SdkTestSupport.await(() -> games.getCount() == 2);
        View first = row(games, 0);
        assertEquals("星际方块", text(first, R.id.txt_game_name));
        assertEquals(R.drawable.veltefen_try_game_btn, image(first, R.id.btn_open_game));

        // 去试玩：上报点击并打开游戏
        tap(first, R.id.btn_open_game);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(blocks, opened.getComponent());
        SdkTestSupport.await(() -> answers("/app-recommend/click") == 1);

        // 玩过回来：可领取
        controller.pause().resume();
        SdkTestSupport.await(() -> image(row(games, 0), R.id.btn_open_game) == R.drawable.veltefen_try_game_reward);
        tap(row(games, 0), R.id.btn_open_game);
        SdkTestSupport.await(() -> recorder.plays.contains(AdConstants.RewardPlayState.TRY_PLAY_GAME_VERIFY));
        SdkTestSupport.await(() -> image(row(games, 0), R.id.btn_open_game) == R.drawable.veltefen_img_already_get);
        // Exactly one finish request was answered; the claim tap sent it, and DemoApp would refuse
        // any repeat with 20003.
        assertTrue(answers("/app-recommend/finish") == 1);
    }
}
