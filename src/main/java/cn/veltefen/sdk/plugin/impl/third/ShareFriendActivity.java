/*
 * Invite screen. initData loads share tasks into a ListView through ShareTaskAdapter and passes
 * the adapter the app URL, invite title and description that arrive with the list. showSheetDialog
 * builds a bottom sheet whose buttons copy the invite text to the clipboard, send it through the
 * system share chooser, or just close. Both public methods can be reached from outside this class.
 */
package cn.veltefen.sdk.plugin.impl.third;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import cn.veltefen.sdk.Veltefen;
import cn.veltefen.sdk.entity.response.STaskBean;
import cn.veltefen.sdk.entity.response.ShareTask;
import cn.veltefen.sdk.listener.IVeltefenBaseListener;
import cn.veltefen.sdk.plugin.impl.R;
import cn.veltefen.sdk.plugin.impl.ResUtils;
import cn.veltefen.sdk.plugin.impl.Utils.VeltefenUtils;
import cn.veltefen.sdk.plugin.impl.adapter.ShareTaskAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请好友：邀请任务列表、领取奖励、邀请分享
 */
public class ShareFriendActivity extends Activity {
    private ShareTaskAdapter shareTaskAdapter;
    /**
     * Shared by reference with the adapter, and initData replaces its contents in place.
     */
    private List<STaskBean> taskList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtils.id(this, R.layout.activity_share_friend_layout));
        ImageView imgBack = findViewById(ResUtils.id(this, R.id.img_back));
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView listView = findViewById(ResUtils.id(this, R.id.list_share_task));
        shareTaskAdapter = new ShareTaskAdapter(this, taskList);
        listView.setAdapter(shareTaskAdapter);
        // Loads once here. Later refreshes need another initData call.
        initData();
    }

    /**
     * 加载邀请任务，领取成功后由ShareTaskAdapter再次调用
     */
    public void initData() {
        Veltefen.getInstance().getShareTask(new IVeltefenBaseListener() {
            @Override
            public void baseCallBack(int code, String msg, Object obj) {
                ShareTask shareTask = (ShareTask) obj;
                // A null result or a null task list leaves both the rows and the adapter's invite
                // fields unchanged. An empty list clears the rows.
                if (shareTask != null && shareTask.getTaskList() != null) {
                    taskList.clear();
                    taskList.addAll(shareTask.getTaskList());
                    // The invite fields are set before notifyDataSetChanged, so the redrawn rows
                    // see the new values.
                    shareTaskAdapter.setAppUrl(shareTask.getAppUrl());
                    shareTaskAdapter.setInviteTitle(shareTask.getInviteTitle());
                    shareTaskAdapter.setInviteDesc(shareTask.getInviteDesc());
                    shareTaskAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 邀请面板：复制邀请内容或用系统分享发送
     */
    public void showSheetDialog(final String title, final String desc, final String url) {
        final Dialog dialog = new Dialog(this);
        // Requested before setContentView, which Android requires for window features.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(ResUtils.id(this, R.layout.veltefen_share_sheet_layout));
        Window window = dialog.getWindow();
        // Anchored to the bottom at full width and content height, so the dialog opens as a sheet.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Copy and send both use desc and url joined by one space. For example, desc "Join me" and
        // url "u" give "Join me u".
        final String text = desc + " " + url;
        dialog.findViewById(ResUtils.id(this, R.id.txt_copy)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast appears only when copy returns true. The sheet closes either way.
                if (VeltefenUtils.copy(ShareFriendActivity.this, text)) {
                    Toast.makeText(ShareFriendActivity.this, "邀请链接已复制", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        });
        dialog.findViewById(ResUtils.id(this, R.id.txt_send)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, title);
                intent.putExtra(Intent.EXTRA_TEXT, text);
                // The title serves as both the share subject and the chooser heading.
                startActivity(Intent.createChooser(intent, title));
                dialog.dismiss();
            }
        });
        dialog.findViewById(ResUtils.id(this, R.id.txt_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
