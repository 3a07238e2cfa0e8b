/*
 * Real-name verification dialog, opened with an accountId in its params. It checks that the name
 * and ID number are non-empty, shows progress and calls Veltefen.realName. On code 0 it saves the
 * ID number under "idNumber", notifies the SDK listener with the account id and exits all dialogs;
 * otherwise it shows a failure toast. The close icon and the back key both terminate the process,
 * so the user must either verify or leave the app.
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
import cn.veltefen.sdk.entity.response.LoginResponse;
import cn.veltefen.sdk.entity.response.RealNameLisenter;
import cn.veltefen.sdk.plugin.impl.R;
import cn.veltefen.sdk.plugin.impl.account.manger.BaseDialog;
import cn.veltefen.sdk.plugin.impl.account.manger.DialogStack;

import java.util.Map;

public class RealDialog extends BaseDialog implements View.OnClickListener {

    private TextView txtAuth;
    private ImageView imgClose;
    private EditText editRealName;
    private EditText editNumberId;
    /**
     * Set only in initData. It stays null when the params are null or lack the key.
     */
    private String accountId;

    public RealDialog(Activity context) {
        super(context);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initViewAfter() {
        super.initViewAfter();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(getLayoutWidth() - 80,
                getLayoutHeight());
        layoutParams.gravity = Gravity.CENTER;
        findView(R.id.layout_root).setLayoutParams(layoutParams);

        txtAuth = (TextView) findView(R.id.btn_auth);
        txtAuth.setOnClickListener(this);
        // The name field reuses the edit_user id from the login layout naming.
        editRealName = (EditText) findView(R.id.edit_user);
        editNumberId = (EditText) findView(R.id.edit_number);

        imgClose = (ImageView) findView(R.id.img_close);
        imgClose.setOnClickListener(this);
    }

    @Override
    public void initData(Map<String, Object> params) {
        super.initData(params);
        if (null != params) {
            // Read under the "accountId" key that LoginDialog puts when it opens this dialog.
            this.accountId = (String) params.get("accountId");
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.veltefen_sdk_dialog_certification;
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
        if (v == txtAuth) {
            // Both fields are trimmed, so input made only of spaces fails the empty checks.
            String realName = editRealName.getText().toString().trim();
            String numberId = editNumberId.getText().toString().trim();

            if (TextUtils.isEmpty(realName)) {
                showToast("姓名不能为空");
                return;
            }
            if (TextUtils.isEmpty(numberId)) {
                showToast("身份证号码不能为空");
                return;
            }

            // The progress indicator is closed first in the callback, whatever the response is.
            showProgress();
            Veltefen.getInstance().realName(accountId, realName, numberId, new RealNameLisenter() {
                @Override
                public void realName(LoginResponse response, String accountId, String name, String idNumber) {
                    closeProgress();

                    if (response != null) {
                        if (response.getCode() == 0) {
                            // The ID number is stored only after a successful verification.
                            Veltefen.getInstance().saveData("idNumber",idNumber);
                            Veltefen.getInstance().notifyIVeltefenListener(accountId);
                            DialogStack.exitAllDialog(mContext, false);
                        } else {
                            // A non-zero code shows the failure prefix followed by the server
                            // message, and the dialog stays open.
                            showToast("认证失败：" + response.getMsg());
                        }
                    } else {
                        showToast("认证失败");
                    }
                }

            });
        }

        if (v == imgClose) {
            // Closing ends the whole process, not just the dialog.
            System.exit(0);
        }

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The back key also exits the process after the base handling.
        System.exit(0);

    }


    @Override
    public void onResume() {
        super.onResume();

    }
}
