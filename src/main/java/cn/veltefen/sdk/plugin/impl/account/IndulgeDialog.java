/*
 * Shows a full-window dialog with the veltefen_sdk_dialog_indulge layout centred in it. Its single
 * control and the back key both end the whole process with System.exit(0), so the dialog cannot be
 * dismissed while the app keeps running. initViewAfter sizes the root view and wires the control,
 * and setContentView stretches the window to the screen.
 */
package cn.veltefen.sdk.plugin.impl.account;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.veltefen.sdk.plugin.impl.R;
import cn.veltefen.sdk.plugin.impl.account.manger.BaseDialog;

import java.util.Map;

public class IndulgeDialog extends BaseDialog implements View.OnClickListener {


    private TextView txtHold;

    public IndulgeDialog(Activity context) {
        super(context);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initViewAfter() {
        super.initViewAfter();
        // The root is 80 pixels narrower than the layout width and keeps the full height; for
        // example, a width of 1080 gives a root 1000 wide.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(getLayoutWidth() - 80,
                getLayoutHeight());
        layoutParams.gravity = Gravity.CENTER;
        findView(R.id.layout_root).setLayoutParams(layoutParams);

        // Kept as a field so onClick can match the clicked view by identity.
        txtHold = (TextView) findView(R.id.btn_hold);
        txtHold.setOnClickListener(this);


    }

    @Override
    public void initData(Map<String, Object> params) {
        super.initData(params);

    }

    @Override
    protected int getContentViewId() {
        return R.layout.veltefen_sdk_dialog_indulge;
    }


    @Override
    public void setContentView(View view) {
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The window attributes are overridden after the content is set so the dialog window
        // matches the parent in both directions.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        if (v == txtHold) {
            // Terminates the process, not just this dialog.
            System.exit(0);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the base back handling, this reuses the click path, so the back key also exits the
        // process.
        onClick(txtHold);
    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
