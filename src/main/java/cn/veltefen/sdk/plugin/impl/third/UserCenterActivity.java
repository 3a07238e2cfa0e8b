/*
 * Shows the user's profile, balance, invite code, task list and cash-bonus progress, and routes
 * taps to copying, withdrawing, signing in or claiming a reward. onCreate only binds views.
 * initData fetches user info and task data through Veltefen.getInstance(), and it runs again on
 * every onResume and after a successful ThirdService login, so each return to the screen refreshes
 * everything. The user-info callback sets userInfo and isAuth, which onClick later reads to decide
 * whether the withdraw button opens MyWalletActivity or starts authorization.
 */
package cn.veltefen.sdk.plugin.impl.third;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.veltefen.sdk.Veltefen;
import cn.veltefen.sdk.entity.response.STaskBean;
import cn.veltefen.sdk.entity.response.ShareTotalTask;
import cn.veltefen.sdk.entity.response.UserInfo;
import cn.veltefen.sdk.entity.response.UserTask;
import cn.veltefen.sdk.listener.IVeltefenBaseListener;
import cn.veltefen.sdk.plugin.impl.R;
import cn.veltefen.sdk.plugin.impl.ResUtils;
import cn.veltefen.sdk.plugin.impl.Utils.VeltefenUtils;
import cn.veltefen.sdk.plugin.impl.adapter.UserTaskAdapter;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class UserCenterActivity extends Activity implements View.OnClickListener{
    /**
     * Overwritten by every loadUserInfo callback, even with null, and checked in onClick before
     * the wallet is opened.
     */
    private UserInfo userInfo;
    private ImageView imgHead;//头像
    private ImageView imgBack;
    private ImageView imgCopy;//复制邀请码
    private TextView txtNick;//昵称
    private TextView txtInviteCode;//邀请码
    private LinearLayout layoutAuth;//授权登录

    private TextView txtUserTotalProcess;//总任务进度
    private TextView txtBalance;//可用现金额

    private ListView listTask;
    private UserTaskAdapter userTaskAdapter;
    /**
     * The same list object passed to userTaskAdapter in initView; the getUserTask callback clears
     * and refills it in place instead of assigning a new list, then notifies the adapter.
     */
    private List<STaskBean> taskList=new ArrayList<>();
    private ProgressBar progressBar;
    private ImageView imgProcess;//分享任务完成进度 领取奖励
    /**
     * True when the last non-null user info had a non-empty wxOpenId; a callback that delivers
     * null leaves it at its previous value.
     */
    private boolean isAuth=false;

    private ImageView imgPost;//提现

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtils.id(this,R.layout.activity_usercenter_layout));
        initView();
    }

    private void initView(){
        imgBack=findViewById(ResUtils.id(this,R.id.img_back));
        layoutAuth=findViewById(ResUtils.id(this,R.id.layout_auth));
        imgHead=findViewById(ResUtils.id(this,R.id.img_head));
        txtBalance=findViewById(ResUtils.id(this,R.id.txt_balance));
        layoutAuth.setOnClickListener(this);
        txtNick=findViewById(ResUtils.id(this,R.id.txt_nick));
        txtInviteCode=findViewById(ResUtils.id(this,R.id.txt_inviteCode));
        imgCopy=findViewById(ResUtils.id(this,R.id.copy));
        progressBar=findViewById(ResUtils.id(this,R.id.ratingbar));
        imgProcess=findViewById(ResUtils.id(this,R.id.img_get_process));
        txtUserTotalProcess=findViewById(ResUtils.id(this,R.id.txt_user_task_total_process));
        imgCopy.setOnClickListener(this);
        imgBack.setOnClickListener(this);

        listTask=findViewById(ResUtils.id(this,R.id.recyclerView));
        userTaskAdapter = new UserTaskAdapter(this, taskList);
        listTask.setAdapter(userTaskAdapter);
        imgPost=findViewById(ResUtils.id(this,R.id.btn_post));
        imgPost.setOnClickListener(this);
    }

    /**
     * Issues two requests, one for user info and one for tasks; their callbacks touch separate
     * fields and views, so the order in which they complete does not matter here.
     */
    public void initData(){
        Veltefen.getInstance().loadUserInfo(new IVeltefenBaseListener() {
            @Override
            public void baseCallBack(int rspCode, String msg, Object obj) {
                userInfo=(UserInfo) obj;
                if(userInfo!=null){

                    if(TextUtils.isEmpty(userInfo.getWxOpenId())){
                        isAuth=false;
                    }else{
                        isAuth=true;
                    }

                    txtBalance.setText("￥"+userInfo.getBalance());
                    // Only the avatar load is guarded by VeltefenUtils.isDestory; the text updates
                    // around it run regardless.
                    if (!VeltefenUtils.isDestory(UserCenterActivity.this)){
                        Glide.with(UserCenterActivity.this).load(userInfo.getUserImage()).placeholder(ResUtils.id(UserCenterActivity.this,R.drawable.veltefen_default_avatar_circle)).centerCrop().into(imgHead);
                    }
                    txtInviteCode.setText(userInfo.getInviteCode());
                    if(!TextUtils.isEmpty(userInfo.getWxOpenId())){//已授权
                        txtNick.setVisibility(View.VISIBLE);
                        layoutAuth.setVisibility(View.GONE);
                        txtNick.setText(userInfo.getNick());
                    }else{
                        txtNick.setVisibility(View.GONE);
                        layoutAuth.setVisibility(View.VISIBLE);
                    }

                }
            }
        });
        Veltefen.getInstance().getUserTask(new IVeltefenBaseListener() {
            @Override
            public void baseCallBack(int rspCode, String msg, Object obj) {
                if(obj!=null){
                    // Clearing happens only when a result arrives, so a null response leaves the
                    // previous tasks on screen.
                    taskList.clear();
                    UserTask userTask=(UserTask) obj;
                    taskList.addAll(userTask.getTaskList());
                    userTaskAdapter.notifyDataSetChanged();
                    //分享多人任务进度
                    final ShareTotalTask shareTotalTask=userTask.getBonusProgress();
                    if(shareTotalTask!=null){
                        // The same scale drives the text and the bar, e.g. 40 gives text ending in
                        // 40% and setProgress(40).
                        txtUserTotalProcess.setText("我的现金分红进度"+shareTotalTask.getProgressScale()+"%");
                        progressBar.setProgress(shareTotalTask.getProgressScale());
                        // Only 100 with status 1 makes the image tappable and opens BonusActivity
                        // with this task's taskId. 100 with status 10 shows the other image and
                        // removes any listener an earlier refresh attached, which matters because
                        // this runs on every resume. Anything else, including progress below 100,
                        // hides the image.
                        if(shareTotalTask.getProgressScale()==100&&shareTotalTask.getStatus()==1){
                            imgProcess.setVisibility(View.VISIBLE);
                            imgProcess.setImageResource(ResUtils.id(UserCenterActivity.this,R.drawable.veltefen_try_game_reward));
                            imgProcess.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent=new Intent(UserCenterActivity.this,BonusActivity.class);
                                    intent.putExtra("taskId",shareTotalTask.getTaskId());
                                    startActivity(intent);
                                }
                            });
                        }else if(shareTotalTask.getProgressScale()==100&&shareTotalTask.getStatus()==10){//已领取
                            imgProcess.setVisibility(View.VISIBLE);
                            imgProcess.setImageResource(ResUtils.id(UserCenterActivity.this,R.drawable.veltefen_img_already_get));
                            imgProcess.setOnClickListener(null);

                        }else{
                            imgProcess.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    /**
     * Dispatches by comparing the tapped view with the stored fields; an unauthorized imgPost tap
     * calls onClick(layoutAuth), so it starts the same login as tapping the authorization row.
     */
    @Override
    public void onClick(View view) {
        if(view==imgCopy){
            // Copies the trimmed invite-code text as displayed; the toast appears only when
            // VeltefenUtils.copy returns true.
            if(VeltefenUtils.copy(this,txtInviteCode.getText().toString().trim())){
                Toast.makeText(this,"邀请码已复制",Toast.LENGTH_SHORT).show();
            }
        }else if(view==imgBack){
            this.finish();
        }else if(view==imgPost){
            // isAuth can still be true while userInfo is null, when a later user-info callback
            // delivered null, so userInfo is checked separately.
            if(isAuth){
                if(userInfo!=null){
                    Intent intent=new Intent(this,MyWalletActivity.class);
                    intent.putExtra("balance",userInfo.getBalance());
                    intent.putExtra("wxOpenId",userInfo.getWxOpenId());
                    startActivity(intent);
                }else{
                    Toast.makeText(this,"用户信息获取失败",Toast.LENGTH_SHORT).show();
                }

            }else{
                onClick(layoutAuth);
            }
        }else if(view==layoutAuth){
            // A successful login reruns initData, which updates isAuth and swaps the authorization
            // row for the nickname; failure and cancel only show a toast and change no state.
            ThirdService.login(UserCenterActivity.this,new OnLoginListener() {
                @Override
                public void onLoginSucceed(String token) {
                    initData();
                }

                @Override
                public void onLoginFailed(String msg) {
                    Toast.makeText(UserCenterActivity.this,"授权失败",Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onLoginCancel() {
                    Toast.makeText(UserCenterActivity.this,"授权取消",Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
