/*
 * Reward-claim screen. Each tap on the claim button sends the taskId extra to finishTask, and the
 * reply text is written into txtBonus.
 */
package cn.veltefen.sdk.plugin.impl.third;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.veltefen.sdk.Veltefen;
import cn.veltefen.sdk.entity.response.BaseResponse;
import cn.veltefen.sdk.listener.IVeltefenBaseListener;
import cn.veltefen.sdk.plugin.impl.R;
import cn.veltefen.sdk.plugin.impl.ResUtils;

/**
 * 现金分红：领取 taskId 对应的任务奖励并显示结果
 */
public class BonusActivity extends Activity implements View.OnClickListener {
    private ImageView imgBack;
    private TextView txtBonus;//领取结果
    private TextView btnGet;//领取
    private String taskId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtils.id(this, R.layout.activity_bonus_layout));
        // Null when the intent carries no "taskId" extra. It is passed to finishTask unchanged.
        taskId = getIntent().getStringExtra("taskId");
        imgBack = findViewById(ResUtils.id(this, R.id.img_back));
        txtBonus = findViewById(ResUtils.id(this, R.id.txt_bonus));
        btnGet = findViewById(ResUtils.id(this, R.id.btn_get));
        imgBack.setOnClickListener(this);
        btnGet.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The back image only finishes the activity. Nothing is sent.
        if (view == imgBack) {
            finish();
        } else if (view == btnGet) {
            Veltefen.getInstance().finishTask(taskId, new IVeltefenBaseListener() {
                @Override
                public void baseCallBack(int code, String msg, Object obj) {
                    // A null result shows the callback's msg instead of a server message, and the
                    // button state is left alone.
                    BaseResponse baseResponse = (BaseResponse) obj;
                    if (baseResponse == null) {
                        txtBonus.setText(msg);
                        return;
                    }
                    // Any code other than 0 keeps the button enabled, so a failed claim can be
                    // tried again.
                    txtBonus.setText(baseResponse.getMsg());
                    // 领取成功后不能再领
                    btnGet.setEnabled(baseResponse.getCode() != 0);
                }
            });
        }
    }
}
