/*
 * Registration dialog that sends the trimmed username and password through Veltefen.register only
 * while the agreement flag is set. The reply comes back to iVeltefenRegisterListener, which is
 * attached to the singleton in initViewAfter. On code 0 it starts the online-time task and calls
 * checkReal, then either opens RealDialog and closes the login and register dialogs, or calls
 * notifyIVeltefenListener and closes every dialog on the page. The other two views open
 * PrivateDialog or toggle the agreement flag and its icon.
 */
package cn.veltefen.sdk.plugin.impl.account;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.veltefen.sdk.Veltefen;
import cn.veltefen.sdk.entity.response.CheckResponse;
import cn.veltefen.sdk.entity.response.LoginResponse;
import cn.veltefen.sdk.listener.CheckRealListener;
import cn.veltefen.sdk.listener.IVeltefenRegisterListener;
import cn.veltefen.sdk.plugin.impl.R;
import cn.veltefen.sdk.plugin.impl.ResUtils;
import cn.veltefen.sdk.plugin.impl.account.manger.BaseDialog;
import cn.veltefen.sdk.plugin.impl.account.manger.DialogStack;

import java.util.Map;

/**
 * 注册弹窗，由登录弹窗的注册链接打开；注册成功后与登录成功走同一流程。
 */
public class RegDialog extends BaseDialog implements View.OnClickListener {

    private EditText editUser;
    private EditText editPwd;
    private TextView txtRegister;
    private TextView txtPrivate;
    private ImageView imgSelect;

    /**
     * Starts true, so the agreement counts as accepted until the user taps the icon. The icon
     * shown at first comes from the layout, not from this code.
     */
    private boolean isSelected = true;

    public RegDialog(Activity context) {
        super(context);
    }

    /**
     * Views are looked up in initViewAfter instead, which runs right after this.
     */
    @Override
    protected void initView() {

    }

    @Override
    protected void initViewAfter() {
        super.initViewAfter();
        // The listener is attached before any view can trigger register, so the first reply
        // already has somewhere to go.
        Veltefen.getInstance().setRegisterListener(iVeltefenRegisterListener);
        // The root is centred, full layout height and 80 px narrower than the layout width. For
        // example, a 1080 px wide layout gives a 1000 px wide root.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(getLayoutWidth() - 80,
                getLayoutHeight());
        layoutParams.gravity = Gravity.CENTER;
        findView(R.id.layout_root).setLayoutParams(layoutParams);

        txtRegister = (TextView) findView(R.id.btn_register);
        txtRegister.setOnClickListener(this);
        editUser = (EditText) findView(R.id.edit_user);
        editPwd = (EditText) findView(R.id.edit_pwd);
        txtPrivate = (TextView) findView(R.id.txt_private);
        txtPrivate.setOnClickListener(this);
        imgSelect = (ImageView) findView(R.id.img_select);
        imgSelect.setOnClickListener(this);
    }

    @Override
    public void initData(Map<String, Object> params) {
        super.initData(params);

    }

    @Override
    protected int getContentViewId() {
        return R.layout.veltefen_sdk_dialog_register;
    }


    @Override
    public void setContentView(View view) {
        // Both the content and the window match the parent, so the centred root set in
        // initViewAfter is placed against the whole window.
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        if (v == txtRegister) {
            // The agreement check runs before the fields are read, so an unticked box blocks
            // registration even when both fields are filled.
            if (!isSelected) {
                showToast("请同意用户服务协议");
                return;
            }
            // Both inputs are trimmed, so whitespace-only entries count as empty and surrounding
            // spaces are never sent.
            String username = editUser.getText().toString().trim();
            String pwd = editPwd.getText().toString().trim();

            if (TextUtils.isEmpty(username)) {
                showToast("请输入注册账号");
                return;
            }
            if (TextUtils.isEmpty(pwd)) {
                showToast("请输入注册密码");
                return;
            }

            // The progress dialog stays up until the listener calls closeProgress, or until the
            // dialog is finished or destroyed.
            showProgress();
            Veltefen.getInstance().register(username, pwd);
        }
        if (v == txtPrivate) {
            DialogStack.startDialog(mContext, PrivateDialog.class);
        }
        if (v == imgSelect) {
            // Each tap flips the flag and swaps the icon: false shows icon_select and true shows
            // icon_selected.
            if (isSelected) {
                isSelected = false;
                imgSelect.setImageResource(ResUtils.id(mContext, R.drawable.icon_select));
            } else {
                isSelected = true;
                imgSelect.setImageResource(ResUtils.id(mContext, R.drawable.icon_selected));
            }
        }
    }


    IVeltefenRegisterListener iVeltefenRegisterListener = new IVeltefenRegisterListener() {
        @Override
        public void register(LoginResponse response) {
            // 返回键关掉的旧弹窗的监听仍留在 Veltefen 里，只由正在显示的弹窗处理
            if (!isShowing()) {
                return;
            }
            closeProgress();
            if (response != null) {
                // Code 0 is success. Any other code shows the server's message, and a null
                // response shows a fixed retry toast.
                if (response.getCode() == 0) {
                    // 与登录成功相同：开始在线时长上报，再检查实名
                    Veltefen.getInstance().startRetryOnlineTimeTask();
                    Veltefen.getInstance().checkReal(response.getAccountId(), new CheckRealListener() {
                        @Override
                        public void check(int code, CheckResponse checkResponse) {
                            // Code 1 opens RealDialog with accountId in its params, then removes
                            // LoginDialog and RegDialog from this activity's stack. Any other code
                            // passes the account id on and closes all dialogs without finishing
                            // the activity.
                            if (code == 1) {
                                DialogStack.startDialog(mContext, RealDialog.class, DialogStack.createParams()
                                        .putNew("accountId", response.getAccountId()));
                                DialogStack.exitDialog(mContext, LoginDialog.class);
                                DialogStack.exitDialog(mContext, RegDialog.class);
                            } else {
                                Veltefen.getInstance().notifyIVeltefenListener(response.getAccountId());
                                DialogStack.exitAllDialog(mContext, false);
                            }
                        }
                    });
                } else {
                    RegDialog.this.showToast(response.getMsg());
                }
            } else {
                RegDialog.this.showToast("注册失败，请重试！！！");
            }
        }
    };
}
