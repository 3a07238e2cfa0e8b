/*
 * Shows the invite-friends task list, where each position is a numbered slot and a null entry in
 * the list stands for an empty slot. A filled slot shows the friend's avatar and task text, and
 * its button depends on progress and status. Claimable tasks call finishTask and reload the host
 * ShareFriendActivity on success, while claimed or unfinished ones get no handler. An empty slot
 * gets an invite button that opens the host's share sheet with the title, description and app
 * address from the three setters.
 */
package cn.veltefen.sdk.plugin.impl.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.veltefen.sdk.Veltefen;
import cn.veltefen.sdk.entity.response.BaseResponse;
import cn.veltefen.sdk.entity.response.STaskBean;
import cn.veltefen.sdk.listener.IVeltefenBaseListener;
import cn.veltefen.sdk.plugin.impl.R;
import cn.veltefen.sdk.plugin.impl.ResUtils;
import cn.veltefen.sdk.plugin.impl.Utils.VeltefenUtils;
import cn.veltefen.sdk.plugin.impl.third.ShareFriendActivity;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class ShareTaskAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Entries may be null: a null entry is drawn as an empty slot with an invite button instead of
     * a task.
     */
    private List<STaskBean> shareTaskBeans = new ArrayList<>();

    public ShareTaskAdapter(Context context, List<STaskBean> beans) {
        this.mContext = context;
        this.shareTaskBeans = beans;
    }

    /**
     * These three are read only when an invite button is tapped, not at bind time, so values set
     * after the list is shown still take effect; they stay null until their setters are called.
     */
    private String appUrl;
    private String inviteTitle;
    private String inviteDesc;

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public void setInviteTitle(String inviteTitle) {
        this.inviteTitle = inviteTitle;
    }

    public void setInviteDesc(String inviteDesc) {
        this.inviteDesc = inviteDesc;
    }

    @Override
    public int getCount() {
        return shareTaskBeans.size();
    }

    @Override
    public Object getItem(int i) {
        return shareTaskBeans.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(ResUtils.id(mContext, R.layout.veltefen_item_share_task_layout), null);
            viewHolder.txtTaskInfo = view.findViewById(ResUtils.id(mContext, R.id.txt_desc));
            viewHolder.imgHead = view.findViewById(ResUtils.id(mContext, R.id.img_head));
            viewHolder.imgShare = view.findViewById(ResUtils.id(mContext, R.id.txt_share));
            viewHolder.txtPosition = view.findViewById(ResUtils.id(mContext, R.id.txt_position));
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Slots are numbered from one, so position 0 shows "第 1 位" and position 4 shows "第 5 位".
        final STaskBean sTaskBean = shareTaskBeans.get(i);
        viewHolder.txtPosition.setText("第 " + (i + 1) + " 位");
        if (sTaskBean != null) {
            // Glide.with throws for a destroyed Activity, so the avatar load is skipped then.
            if (!VeltefenUtils.isDestory((Activity) mContext)) {
                Glide.with(mContext)
                        .load(sTaskBean
                                .getUserImage())
                        .placeholder(ResUtils.id(mContext, R.drawable.veltefen_default_avatar_circle))
                        .centerCrop().into(viewHolder.imgHead);
            }
            viewHolder.txtTaskInfo.setText(sTaskBean.getDesc());
            // A task is claimable only when progress is exactly 100 and status is 1. Status 10 at
            // 100 shows as already claimed, and any other pair, such as 100 with status 2 or 50
            // with status 1, shows the not-yet image.
            if (sTaskBean.getProgressScale() == 100 && sTaskBean.getStatus() == 1) {
                viewHolder.imgShare.setImageResource(ResUtils.id(mContext, R.drawable.veltefen_img_get_now));
                // 待领取
                viewHolder.imgShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // On a result code of 0 the list is reloaded from the activity; the
                        // message toast shows for success and failure alike. The server's own
                        // code and message come in the answer object; without one, the wrapper's
                        // are shown.
                        Veltefen.getInstance().finishTask(sTaskBean.getTaskId(), new IVeltefenBaseListener() {
                            @Override
                            public void baseCallBack(int code, String msg, Object obj) {
                                if (obj != null) {
                                    code = ((BaseResponse) obj).getCode();
                                    msg = ((BaseResponse) obj).getMsg();
                                }
                                // The same toast shows on success and failure, and only a code of
                                // 0 triggers the reload.
                                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                                if (code == 0) {
                                    ((ShareFriendActivity) mContext).initData();
                                }
                            }
                        });
                    }
                });
            } else if (sTaskBean.getProgressScale() == 100 && sTaskBean.getStatus() == 10) {
                viewHolder.imgShare.setImageResource(ResUtils.id(mContext, R.drawable.veltefen_img_already_get));
                // Handlers are cleared in the non-claimable branches, because a recycled row may
                // still carry a claim or invite listener from the slot it showed before.
                viewHolder.imgShare.setOnClickListener(null);
                // 已领取
            } else {
                viewHolder.imgShare.setImageResource(ResUtils.id(mContext, R.drawable.veltefen_img_unget_now));
                viewHolder.imgShare.setOnClickListener(null);
                // 不可领取
            }
        } else {
            // A recycled row may still hold a task's avatar and description: clearing Glide's
            // request cancels a pending load and puts back the default avatar (its placeholder).
            Glide.clear(viewHolder.imgHead);
            // Clearing the text matters for the same reason as the Glide clear: the recycled row
            // could still show an earlier task's description.
            viewHolder.txtTaskInfo.setText("");
            viewHolder.imgShare.setImageResource(ResUtils.id(mContext, R.drawable.veltefen_img_invite_now));
            // The invite data is read from the fields when tapped, so all empty slots share the
            // same title, description and address.
            viewHolder.imgShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((ShareFriendActivity) mContext).showSheetDialog(inviteTitle, inviteDesc, appUrl);
                }
            });
        }


        return view;

    }

    class ViewHolder {
        TextView txtPosition;
        ImageView imgHead;
        TextView txtTaskInfo;
        ImageView imgShare;
    }
}
