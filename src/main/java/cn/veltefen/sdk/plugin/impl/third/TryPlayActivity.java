/*
 * Trial-play list that requests GAME_NUM (10) games of GAME_TYPE through loadRecommendGames and
 * shows them with TryPlayGameAdapter. Loading happens in onResume, not onCreate, so the list is
 * fetched on first start and again on every return to the screen. initData is public so it can
 * also be run from outside this class.
 */
package cn.veltefen.sdk.plugin.impl.third;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import cn.veltefen.sdk.Veltefen;
import cn.veltefen.sdk.entity.response.TAdBean;
import cn.veltefen.sdk.entity.response.TAdsResponse;
import cn.veltefen.sdk.listener.IVeltefenRecommendListener;
import cn.veltefen.sdk.plugin.impl.R;
import cn.veltefen.sdk.plugin.impl.ResUtils;
import cn.veltefen.sdk.plugin.impl.adapter.TryPlayGameAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 试玩游戏：列表、试玩（上报点击并打开或下载）、领取试玩奖励
 */
public class TryPlayActivity extends Activity {
    private static final String GAME_TYPE = "reward";//试玩奖励位的游戏
    private static final int GAME_NUM = 10;
    private TryPlayGameAdapter tryPlayGameAdapter;
    /**
     * Shared by reference with the adapter, which reads the refilled contents after
     * notifyDataSetChanged.
     */
    private List<TAdBean> gameList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtils.id(this, R.layout.activity_try_play_layout));
        ImageView imgBack = findViewById(ResUtils.id(this, R.id.img_back));
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView listView = findViewById(ResUtils.id(this, R.id.list_try_play));
        tryPlayGameAdapter = new TryPlayGameAdapter(this, gameList);
        // No load here, because onResume runs after onCreate and performs the first fetch.
        listView.setAdapter(tryPlayGameAdapter);
    }

    /**
     * 从试玩的游戏回来时刷新状态
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    /**
     * 加载试玩游戏，领取成功后由TryPlayGameAdapter再次调用
     */
    public void initData() {
        Veltefen.getInstance().loadRecommendGames(GAME_TYPE, GAME_NUM, new IVeltefenRecommendListener() {
            @Override
            public void recommendGames(TAdsResponse info) {
                // Null data keeps the previous games. Otherwise the list is replaced entirely, so
                // repeated resumes do not append duplicates.
                if (info.getData() != null) {
                    gameList.clear();
                    gameList.addAll(info.getData());
                    tryPlayGameAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
