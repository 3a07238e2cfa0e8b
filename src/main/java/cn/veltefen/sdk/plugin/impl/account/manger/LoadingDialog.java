/*
 * Transparent, untitled loading dialog whose radio buttons are checked in turn every 500 ms to
 * animate progress, with an optional title that is hidden when empty. show() starts the cycle by
 * posting a runnable that reschedules itself. dismiss() removes the pending post, which stops the
 * cycle.
 */
package cn.veltefen.sdk.plugin.impl.account.manger;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.veltefen.sdk.plugin.impl.R;
import cn.veltefen.sdk.plugin.impl.ResUtils;

public class LoadingDialog extends HgDialog {

    private RadioGroup mGroup;
    private int LEN_DIAN;
    private TextView txtTitle;

    public LoadingDialog(Context context) {
        super(context);
        init(context, null);
    }

    public LoadingDialog(Context context, CharSequence title) {
        super(context);
        init(context, title);
    }

    private void init(Context context, CharSequence title) {
        // Android requires requestFeature to run before setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(ResUtils.id(context, R.layout.hg_sdk_dialog_loading));
        setCanceledOnTouchOutside(false);
        mGroup = findViewById(ResUtils.id(context, R.id.rdoGroup));
        mGroup.setVisibility(View.VISIBLE);
        // Each child is later cast to RadioButton, so the layout's group must hold only
        // RadioButtons.
        LEN_DIAN = mGroup.getChildCount();

        txtTitle = findViewById(ResUtils.id(context, R.id.txtTitle));

        if (!TextUtils.isEmpty(title)) {
            txtTitle.setVisibility(View.VISIBLE);
            txtTitle.setText(title);
        } else {
            txtTitle.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        if (!TextUtils.isEmpty(title)) {
            txtTitle.setVisibility(View.VISIBLE);
            txtTitle.setText(title);
        } else {
            txtTitle.setVisibility(View.GONE);
        }
    }

    private int index = -1;
    /**
     * The no-argument Handler binds to the Looper of the thread that creates the dialog.
     */
    private Handler mHandler = new Handler();
    private Runnable changeRunnable = new Runnable() {
        @Override
        public void run() {
            index++;
            // Wraps round: with three buttons, index runs 0, 1, 2 and then back to 0.
            if (index >= LEN_DIAN || index < 0) {
                index = 0;
            }
            ((RadioButton) mGroup.getChildAt(index)).setChecked(true);
            // Removing first keeps at most one pending post of this runnable before rescheduling.
            mHandler.removeCallbacks(this);
            mHandler.postDelayed(changeRunnable, 500);
        }
    };

    @Override
    public void show() {
        super.show();
        if (mGroup != null) {
            mHandler.postDelayed(changeRunnable, 500);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        mHandler.removeCallbacks(changeRunnable);
    }

}
