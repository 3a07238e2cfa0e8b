/*
 * Static helpers over Android APIs that read the default display's pixel size from an activity,
 * test whether an activity is gone or going, and put plain text on the system clipboard.
 */
package cn.veltefen.sdk.plugin.impl.Utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.DisplayMetrics;

public class VeltefenUtils {

    /**
     * 屏幕宽度（像素）
     */
    public static int getDefaultDisplayWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        // getMetrics fills the newly made DisplayMetrics in place, and widthPixels is read from it
        // afterwards.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 屏幕高度（像素）
     */
    public static int getDefaultDisplayHight(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * 页面为空、正在关闭或已销毁
     */
    public static boolean isDestory(Activity activity) {
        // The null check comes first, so a null activity returns true without calling either
        // method.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * 复制文本到剪贴板
     */
    public static boolean copy(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Returns false without touching the clipboard when no service is returned, and true once
        // setPrimaryClip has been called.
        if (manager == null) {
            return false;
        }
        manager.setPrimaryClip(ClipData.newPlainText("text", text));
        return true;
    }
}
