/*
 * Keeps one static list of open account dialogs shared by every activity. startDialog passes
 * params to initData, registers the dismiss listener, adds the dialog, and only then calls show
 * and showAfter. exitDialog closes matching dialogs owned by one activity by calling finish and
 * then onDestroy. exitAllDialog does the same with no class filter and can also finish the
 * activity.
 */
package cn.veltefen.sdk.plugin.impl.account.manger;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 账号弹窗栈：按类名创建弹窗（构造参数为 Activity），后开的叠在先开的上面。
 */
public class DialogStack {

    private static final List<BaseDialog> dialogs = new ArrayList<>();

    /**
     * 打开弹窗的参数
     */
    public static class Params extends HashMap<String, Object> {
        public Params putNew(String key, Object value) {
            put(key, value);
            return this;
        }
    }

    public static Params createParams() {
        return new Params();
    }

    public static void startDialog(Context context, Class<? extends BaseDialog> cls) {
        startDialog(context, cls, null);
    }

    public static void startDialog(Context context, Class<? extends BaseDialog> cls, Map<String, Object> params) {
        final BaseDialog dialog;
        try {
            // The cast and the reflective call share one try, so a non-Activity context or a
            // missing public Activity constructor is printed and nothing opens.
            dialog = cls.getConstructor(Activity.class).newInstance((Activity) context);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // initData runs before show, so params are stored before onCreate builds the views.
        dialog.initData(params);
        // 返回键等关闭的弹窗也要出栈
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                dialogs.remove(dialog);
            }
        });
        dialogs.add(dialog);
        dialog.show();
        dialog.showAfter();
    }

    /**
     * 关闭该页面上指定类型的弹窗，cls 为 null 时关闭全部
     */
    public static void exitDialog(Context context, Class<? extends BaseDialog> cls) {
        // Iterates over a copy because both the removal below and the dismiss listener change the
        // list.
        for (BaseDialog dialog : new ArrayList<>(dialogs)) {
            // The context must be the same object, and the class must match exactly, so subclasses
            // of cls stay open.
            if (dialog.getActivity() == context && (cls == null || dialog.getClass() == cls)) {
                dialogs.remove(dialog);
                dialog.finish();
                dialog.onDestroy();
            }
        }
    }

    /**
     * 关闭该页面上所有弹窗，finishActivity 为 true 时连页面一起关闭
     */
    public static void exitAllDialog(Context context, boolean finishActivity) {
        exitDialog(context, null);
        if (finishActivity && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
