/*
 * Base for the account dialogs, built on HgDialog, that supplies lifecycle hooks, toast helpers
 * and one managed progress dialog. The constructor makes the window untitled and transparent.
 * onCreate inflates the subclass layout into mContent, which findView searches. finish, onDestroy
 * and every showProgress call close any current progress dialog first. isFinishing reports a flag
 * that finish and setFinish set, not the window's state.
 */
package cn.veltefen.sdk.plugin.impl.account.manger;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import cn.veltefen.sdk.plugin.impl.ResUtils;

import java.util.Map;

/**
 * 账号弹窗的基类：由 DialogStack 创建，首次 show 时按 getContentViewId 加载布局，
 * 再依次调用 initView、initViewAfter。
 */
public abstract class BaseDialog extends HgDialog implements IDialog, IView {

    /**
     * The activity given at construction. DialogStack compares it by identity with a Context to
     * choose which dialogs to close.
     */
    private final Activity mActivity;
    /**
     * Null until onCreate runs, so findView and getContent only work after the dialog has been
     * shown once.
     */
    private View mContent;
    /**
     * Holds at most one progress dialog. It is null again after closeProgress.
     */
    private Dialog mProgress;
    private boolean isFinish = false;

    public BaseDialog(Activity context) {
        super(context);
        mActivity = context;
        // requestFeature 必须在 setContentView 之前
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves all drawing to the inflated layout.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 在构造之后才加载布局，子类的成员此时已初始化
        mContent = LayoutInflater.from(mContext).inflate(ResUtils.id(mContext, getContentViewId()), null);
        setContentView(mContent);
        initView();
        initViewAfter();
    }

    protected abstract int getContentViewId();

    protected abstract void initView();

    protected void initViewAfter() {
    }

    /**
     * 打开弹窗时传入的参数，可能为 null
     */
    public void initData(Map<String, Object> params) {
    }

    /**
     * 按 R 里的 id 查找布局中的控件
     */
    public View findView(int id) {
        return mContent.findViewById(ResUtils.id(mContext, id));
    }

    public Activity getActivity() {
        return mActivity;
    }

    @Override
    public void finish() {
        // The flag is set even when the dialog is not showing, so a dialog that was never shown
        // still reports isFinishing as true.
        isFinish = true;
        closeProgress();
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public boolean isFinishing() {
        return isFinish;
    }

    @Override
    public void setFinish(boolean finish) {
        isFinish = finish;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onDestroy() {
        // Only the progress dialog is released here. The dialog itself is dismissed by finish.
        closeProgress();
    }

    @Override
    public void showAfter() {
    }

    @Override
    public View getContent() {
        return mContent;
    }

    @Override
    public View getRootView() {
        // Returns the window's decor view, not the inflated content, which getContent returns.
        return getWindow().getDecorView();
    }

    @Override
    public CharSequence getText(int res) {
        return mContext.getText(ResUtils.id(mContext, res));
    }

    @Override
    public String getString(int res) {
        return mContext.getString(ResUtils.id(mContext, res));
    }

    @Override
    public void showToast(CharSequence cs) {
        showToast(cs, false);
    }

    @Override
    public void showToast(CharSequence cs, boolean isLong) {
        Toast.makeText(mContext, cs, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showToast(CharSequence cs, int gravity) {
        showToast(cs, gravity, false);
    }

    @Override
    public void showToast(CharSequence cs, int gravity, boolean isLong) {
        Toast toast = Toast.makeText(mContext, cs, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        // The gravity is applied with zero x and y offsets.
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }

    @Override
    public void showToast(int res) {
        showToast(getText(res));
    }

    @Override
    public void showToast(int res, boolean isLong) {
        showToast(getText(res), isLong);
    }

    @Override
    public void closeProgress() {
        if (mProgress != null) {
            mProgress.dismiss();
            mProgress = null;
        }
    }

    @Override
    public Dialog showProgress(int res, boolean cancelable) {
        return showProgress(getText(res), cancelable);
    }

    @Override
    public Dialog showProgress(CharSequence title, boolean cancelable) {
        // 同一时间只保留一个进度框
        closeProgress();
        mProgress = new LoadingDialog(mContext, title);
        mProgress.setCancelable(cancelable);
        mProgress.show();
        return mProgress;
    }

    @Override
    public Dialog showProgress() {
        // The defaults are no title and not cancelable, so the back key does not close it.
        return showProgress(null, false);
    }

    @Override
    public Dialog showProgress(int res) {
        return showProgress(res, false);
    }

    @Override
    public Dialog showProgress(CharSequence title) {
        return showProgress(title, false);
    }
}
