/*
 * Drives RecommendGameAdapter from a plain game activity under Robolectric. A new player's
 * recommended games are loaded through the SDK into a list the test holds, and the texts of the
 * first row are checked. Tapping that row's open button, with nothing installed, must show a
 * download toast and report one click. It must then start a package-install view intent for an APK
 * written under the app's files directory.
 */
package cn.veltefen.sdk.plugin.impl.adapter;

import static cn.veltefen.sdk.SdkTestSupport.answers;
import static cn.veltefen.sdk.SdkTestSupport.newPlayer;
import static cn.veltefen.sdk.SdkTestSupport.toast;
import static cn.veltefen.sdk.plugin.impl.third.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import cn.veltefen.sdk.SdkTestSupport;
import cn.veltefen.sdk.Veltefen;
import cn.veltefen.sdk.entity.response.TAdBean;
import cn.veltefen.sdk.plugin.impl.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecommendGameAdapterTest {

    @Test
    public void aGamesOwnListShowsTheGamesAndDownloadsOneThatIsNotInstalled() {
        Activity game = game();
        SdkTestSupport.initSdk(game);
        newPlayer();
        // 游戏自己的列表
        List<TAdBean> games = new ArrayList<>();
        ListView list = new ListView(game);
        RecommendGameAdapter adapter = new RecommendGameAdapter(game, games);
        list.setAdapter(adapter);
        game.setContentView(list);
        // Asks for three games with an empty position; the answer arrives asynchronously, which is
        // why the count is awaited rather than read at once.
        Veltefen.getInstance().loadRecommendGames("", 3, info -> {
            games.addAll(info.getData());
            adapter.notifyDataSetChanged();
        });
        SdkTestSupport.await(() -> list.getCount() == 3);
        View first = row(list, 0);
        assertEquals("星际方块", text(first, R.id.txt_game_name));
        assertEquals("试玩领0.20元", text(first, R.id.txt_redpackage_desc));

        tap(first, R.id.btn_open_game);
        assertEquals("正在开始下载:星际方块...", toast());
        SdkTestSupport.await(() -> answers("/app-recommend/click") == 1);
        // 下载完成后打开安装
        List<Intent> started = new ArrayList<>();
        // Started activities are taken off one at a time while waiting, because the install intent
        // comes only after the download finishes, some time after the tap.
        SdkTestSupport.await(() -> {
            Intent next = shadowOf(game).getNextStartedActivity();
            if (next != null) {
                started.add(next);
            }
            return !started.isEmpty();
        });
        Intent install = started.get(0);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is saved under files/download with the game's name, so a non-empty file there
        // shows the download wrote bytes.
        assertTrue(new java.io.File(game.getFilesDir(), "download/星际方块.apk").length() > 0);
    }
}
