/*
 * Lists the user-center tasks from the constructor's list, each with a title, a description and
 * one operate button. The button's text, background and handler follow the task's progress and
 * status. Tapping a claimable task either claims points through finishTask and then reloads the
 * host UserCenterActivity, or, for reward types 1 and 11, starts BonusActivity with the task id.
 * Claimed tasks show plain text with no background, and unfinished ones show a different
 * background; neither has a handler.
 */
package cn.veltefen.sdk.plugin.impl.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.veltefen.sdk.Veltefen;
import cn.veltefen.sdk.entity.response.BaseResponse;
import cn.veltefen.sdk.entity.response.STaskBean;
import cn.veltefen.sdk.listener.IVeltefenBaseListener;
import cn.veltefen.sdk.plugin.impl.R;
import cn.veltefen.sdk.plugin.impl.ResUtils;
import cn.veltefen.sdk.plugin.impl.third.BonusActivity;
import cn.veltefen.sdk.plugin.impl.third.UserCenterActivity;

import java.util.ArrayList;
import java.util.List;

public class UserTaskAdapter extends BaseAdapter {

    private Context mContext;
    private List<STaskBean> userTaskList = new ArrayList<>();

    public UserTaskAdapter(Context context, List<STaskBean> beans) {
        this.userTaskList = beans;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return userTaskList.size();
    }

    @Override
    public Object getItem(int i) {
        return userTaskList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * View.setBackground, used in every branch below, needs API 16, which this annotation declares
     * for the method.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(ResUtils.id(mContext, R.layout.veltefen_user_task_item_layout), null);
            viewHolder.txtTaskName = view.findViewById(ResUtils.id(mContext, R.id.txt_title));
            viewHolder.txtDesc = view.findViewById(ResUtils.id(mContext, R.id.txt_desc));
            viewHolder.txtOperate = view.findViewById(ResUtils.id(mContext, R.id.txt_operate));
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final STaskBean sTaskBean = userTaskList.get(i);
        viewHolder.txtTaskName.setText(sTaskBean.getTitle());
        viewHolder.txtDesc.setText(sTaskBean.getDesc());

        // A task is claimable only when progress is exactly 100 and status is 1. Status 10 at 100
        // counts as claimed, and any other pair falls into the unfinished branch.
        if (sTaskBean.getProgressScale() == 100 && sTaskBean.getStatus() == 1) {
            //已完成 待领取
            viewHolder.txtOperate.setText("领取");
            viewHolder.txtOperate.setBackground(mContext.getResources().getDrawable(ResUtils.id(mContext, R.drawable.shape_user_task_receive_bg)));
            viewHolder.txtOperate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reward types 1 and 11 are not claimed here; every other type is claimed
                    // directly through finishTask.
                    if (sTaskBean.getRewardType() != 1 && sTaskBean.getRewardType() != 11) {
                        Veltefen.getInstance().finishTask(sTaskBean.getTaskId(), new IVeltefenBaseListener() {
                            @Override
                            public void baseCallBack(int code, String msg, Object o) {
                                BaseResponse baseResponse = (BaseResponse) o;
                                if (baseResponse != null) {
                                    // On the server's code 0 the toast shows the integral amount, for
                                    // example "获得50积分奖励" for 50; a refusal shows the server's message.
                                    Toast.makeText(mContext, baseResponse.getCode() == 0 ? "获得" + baseResponse.getReward().getIntegral() + "积分奖励" : baseResponse.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                                ((UserCenterActivity) mContext).initData();
                            }
                        });
                    } else {
                        Intent intent = new Intent(mContext, BonusActivity.class);
                        // The task id is passed under the extra key "taskId".
                        intent.putExtra("taskId", sTaskBean.getTaskId());
                        mContext.startActivity(intent);
                    }
                }
            });
        } else if (sTaskBean.getProgressScale() == 100 && sTaskBean.getStatus() == 10) {
            //已完成 已领取
            viewHolder.txtOperate.setText("已领取");
            // Only the claimed state clears the background, so a recycled row does not keep the
            // claim or unfinished styling.
            viewHolder.txtOperate.setBackground(null);
            viewHolder.txtOperate.setOnClickListener(null);
        } else {
            //未完成
            viewHolder.txtOperate.setText("领取");
            viewHolder.txtOperate
                    .setBackground(mContext.getResources().getDrawable(ResUtils.id(mContext, R.drawable.shape_user_task_unreceive_bg)));
            // Unfinished tasks show the same "领取" text as claimable ones; only the background and
            // the cleared handler tell them apart, and clearing it stops a recycled row from
            // keeping a claim listener.
            viewHolder.txtOperate.setOnClickListener(null);
        }
        return view;
    }

    class ViewHolder {
        private TextView txtTaskName;
        private TextView txtDesc;
        private TextView txtOperate;
    }
}
