/*
 * Login dialog that checks the agreement toggle, username and password, shows progress and calls
 * Veltefen.login. The result arrives in iVeltefenLoginListener, which is registered on the
 * Veltefen singleton during view setup. On code 0 it starts the online-time retry task and calls
 * checkReal. A check code of 1 opens RealDialog with the accountId and closes the login and
 * register dialogs; any other code notifies the SDK listener and exits all dialogs. The register
 * link and the two agreement links push further dialogs through DialogStack.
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
import android.widget.Toast;

import cn.veltefen.sdk.Veltefen;
import cn.veltefen.sdk.entity.response.CheckResponse;
import cn.veltefen.sdk.entity.response.LoginResponse;
import cn.veltefen.sdk.listener.CheckRealListener;
import cn.veltefen.sdk.listener.IVeltefenLoginListener;
import cn.veltefen.sdk.plugin.impl.R;
import cn.veltefen.sdk.plugin.impl.ResUtils;
import cn.veltefen.sdk.plugin.impl.account.manger.BaseDialog;
import cn.veltefen.sdk.plugin.impl.account.manger.DialogStack;

import java.util.Map;

public class LoginDialog extends BaseDialog implements View.OnClickListener {

    private EditText editUser;
    private EditText editPwd;
    private TextView txtService;
    private TextView txtPrivate;
    private TextView txtLogin;
    private ImageView imgSelect;
    private TextView txtRegister;

    /**
     * Starts true, so the agreement counts as accepted until the user taps imgSelect.
     */
    private boolean isSelected = true;


    public LoginDialog(Activity context) {
        super(context);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initViewAfter() {
        super.initViewAfter();
        // Registered during view setup, before any click can start a login, so the response always
        // has a handler.
        Veltefen.getInstance().setLoginListener(iVeltefenLoginListener);
        // The same sizing rule as the other dialogs: 80 pixels narrower than the layout width,
        // full height.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(getLayoutWidth() - 80,
                getLayoutHeight());
        layoutParams.gravity = Gravity.CENTER;
        findView(R.id.layout_root).setLayoutParams(layoutParams);

        txtLogin = (TextView) findView(R.id.btn_login);
        txtLogin.setOnClickListener(this);
        editUser = (EditText) findView(R.id.edit_user);
        editPwd = (EditText) findView(R.id.edit_pwd);

        txtRegister = (TextView) findView(R.id.txt_register);
        txtRegister.setOnClickListener(this);
        txtService = (TextView) findView(R.id.txt_service);
        txtService.setOnClickListener(this);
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
        return R.layout.hg_sdk_dialog_login;
    }


    @Override
    public void setContentView(View view) {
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
        // Checks run in order: agreement, then username, then password. The first one that fails
        // shows a toast and stops the login.
        if (v == txtLogin) {
            if (!isSelected) {
                showToast("请同意用户服务协议");
                return;
            }
            // Trimmed, so input made only of spaces counts as empty.
            String username = editUser.getText().toString().trim();
            String pwd = editPwd.getText().toString().trim();

            if (TextUtils.isEmpty(username)) {
                showToast("请输入登录账号");
                return;
            }
            if (TextUtils.isEmpty(pwd)) {
                showToast("请输入登录密码");
                return;
            }


            // The progress indicator is closed in iVeltefenLoginListener, whether or not the
            // response is null.
            showProgress();
            // The result does not come back here; it arrives only through the registered listener.
            Veltefen.getInstance().login(username, pwd);


        }
        // Separate ifs instead of else-if; a click matches at most one view, so at most one branch
        // runs.
        if (v == txtRegister) {
            DialogStack.startDialog(mContext, RegDialog.class);
        }
        if (v == txtPrivate) {
            DialogStack.startDialog(mContext, PrivateDialog.class);
        }
        if (v == txtService) {
            // Both the service and the privacy links open PrivateDialog.
            DialogStack.startDialog(mContext, PrivateDialog.class);
        }
        if (v == imgSelect) {
            // Each tap flips the flag. icon_select is shown while unaccepted and icon_selected
            // while accepted.
            if (isSelected) {
                isSelected = false;
                imgSelect.setImageResource(ResUtils.id(mContext, R.drawable.icon_select));
            } else {
                isSelected = true;
                imgSelect.setImageResource(ResUtils.id(mContext, R.drawable.icon_selected));
            }
        }

    }


    /**
     * Handles the login result for this dialog instance; it is used only through the registration
     * in initViewAfter.
     */
    IVeltefenLoginListener iVeltefenLoginListener = new IVeltefenLoginListener() {
        @Override
        public void login(LoginResponse response) {
            // 返回键关掉的旧弹窗的监听仍留在 Veltefen 里，只由正在显示的弹窗处理
            if (!isShowing()) {
                return;
            }
            // Closed before any branching, so every outcome that reaches this point removes the
            // indicator.
            closeProgress();
            if (response != null) {
                if (response.getCode() == 0) {
                    // Only a zero code counts as a successful login and starts the retry task.
                    Veltefen.getInstance().startRetryOnlineTimeTask();
                    Veltefen.getInstance().checkReal(response.getAccountId(), new CheckRealListener() {
                        @Override
                        public void check(int code, CheckResponse checkResponse) {
                            // Check code 1 leads to real-name entry: RealDialog opens with the
                            // accountId under the key it reads in initData, and then the login and
                            // register dialogs are closed.
                            if (code == 1) {
                                DialogStack.startDialog(mContext, RealDialog.class, DialogStack.createParams()
                                        .putNew("accountId", response.getAccountId()));
                                DialogStack.exitDialog(mContext, LoginDialog.class);
                                DialogStack.exitDialog(mContext, RegDialog.class);
                            } else {
                                if (response.getCode() == 30001) {
                                    Toast.makeText(mContext, response.getMsg(), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // Any other check code completes the login by notifying the SDK
                                // listener with the account id and closing every dialog.
                                Veltefen.getInstance().notifyIVeltefenListener(response.getAccountId());
                                DialogStack.exitAllDialog(mContext, false);
                            }
                        }
                    });
                } else {
                    // A non-zero login code shows the server's message and leaves the dialog open
                    // for another try.
                    LoginDialog.this.showToast(response.getMsg());
                }
            } else {
                // A null response gets a generic retry message.
                LoginDialog.this.showToast("登录失败，请重试！！！");
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Only the base back handling runs, unlike RealDialog and IndulgeDialog, which exit the
        // process.
        super.onBackPressed();

    }


    @Override
    public void onResume() {
        super.onResume();

    }
}
