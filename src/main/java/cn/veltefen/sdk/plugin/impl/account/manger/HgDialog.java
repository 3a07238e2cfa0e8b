/*
 * Base dialog that opens full-screen with the soft keyboard hidden and, on each show, sizes its
 * window in pixels from the display metrics and the measured height of the login layout. The sizes
 * and that measured height are cached in static fields. So the first computation in the process is
 * reused by every later instance.
 */
package cn.veltefen.sdk.plugin.impl.account.manger;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.veltefen.sdk.plugin.impl.R;
import cn.veltefen.sdk.plugin.impl.ResUtils;

public class HgDialog extends Dialog {
    private final static float DEFAULT_DENSITYDPI = 480;

    private final static float DEFAULT_WIDTH = 350;
    /**
     * Cached pixel sizes; -1 means not yet computed. Being static, they are shared by all
     * instances and never reset here.
     */
    private static int WIDTH = -1;

    private final static float DEFAULT_HEIGHT = 250;
    private static int HEIGHT = -1;

    private static int TARGET_SIZE = -1;

    private final DisplayMetrics displayMetrics;
    protected Context mContext;


    public HgDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
        displayMetrics = mContext.getResources().getDisplayMetrics();
        init();
    }

    public HgDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        displayMetrics = mContext.getResources().getDisplayMetrics();
        init();
    }

    public HgDialog(Context context) {
        super(context);
        mContext = context;
        displayMetrics = mContext.getResources().getDisplayMetrics();
        init();
    }

    private void init() {
        // 设置输入法模式
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // 全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        window.setLayout(getLayoutWidth(), getLayoutHeight());
    }


    private int dp2px(float dp) {
        return (int) (dp * displayMetrics.density);
    }

    private int getTargetSize() {
        if (TARGET_SIZE <= 0) {
            View testView = View.inflate(mContext, ResUtils.id(mContext, R.layout.hg_sdk_dialog_login), null);
            // Measuring with 0, 0 passes an unspecified spec, so the view reports its natural
            // height, to which 30 dp is added.
            testView.measure(0, 0);
            TARGET_SIZE = testView.getMeasuredHeight() + dp2px(30);
        }
        return TARGET_SIZE;
    }

    /**
     * 计算宽度
     */
    public int getLayoutWidth() {
        int min, target;
        float scale;

        if (WIDTH > 0)
            return WIDTH;

        // Scale is 480 divided by densityDpi, capped at 1: at 480 dpi it is 1, at 640 dpi 0.75.
        scale = DEFAULT_DENSITYDPI / displayMetrics.densityDpi > 1 ? 1 : DEFAULT_DENSITYDPI / displayMetrics.densityDpi;

        min = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);

        // Example: 1080x1920 at density 3 and 480 dpi gives min 1080; 1080*0.9 = 972 against 350
        // dp = 1050 px, so 972.
        WIDTH = Math.min((int) (min * scale * 0.9), dp2px(DEFAULT_WIDTH));

        target = getTargetSize();
        // A width below the target size is raised to 1.1 times that size, then clamped to the
        // shorter screen side.
        if (WIDTH < target) WIDTH = (int) (target * 1.1f);
        if (WIDTH > min) WIDTH = min;
        return WIDTH;
    }

    public int getLayoutHeight() {
        int min, target;
        float scale;
        if (HEIGHT > 0)
            return HEIGHT;
        scale = DEFAULT_DENSITYDPI / displayMetrics.densityDpi > 1 ? 1 : DEFAULT_DENSITYDPI / displayMetrics.densityDpi;
        min = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);

        // Same example: 1080*0.8 = 864 against 250 dp = 750 px, giving 750; the target lower bound
        // applies here without the 1.1 margin.
        HEIGHT = Math.min(((int) (min * scale * 0.8)), dp2px(DEFAULT_HEIGHT));

        target = getTargetSize();
        if (HEIGHT < target)
            HEIGHT = target;
        if (HEIGHT > min)
            HEIGHT = min;
        return HEIGHT;
    }

}
