/*
 * A tip popup. The constructor inflates a layout with one text view, sizes the window from the
 * display width and gives it a transparent background, and setTips changes the text afterwards.
 * Showing and dismissing are left to callers through the PopupWindow API.
 */
package cn.veltefen.sdk.plugin.impl.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.veltefen.sdk.plugin.impl.R;
import cn.veltefen.sdk.plugin.impl.ResUtils;
import cn.veltefen.sdk.plugin.impl.Utils.VeltefenUtils;

public class VeltefenPoupwindow extends PopupWindow {
    private View mView;
    private TextView mTvTips;

    /**
     * 实例化提示popup view
     *
     * @param context 需为Activity
     */
    public VeltefenPoupwindow(Context context) {
        super();
        init(context);
    }

    /**
     * 初始化View
     *
     * @param context 需为Activity
     */
    private void init(Context context) {
        // 将布局文件转换为View
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the root's layout params are not applied; the width and
        // height set on the popup below decide its size.
        mView = inflater.inflate(ResUtils.id(context,R.layout.veltefen_popupwindow_layout), null);
        mTvTips = mView.findViewById(ResUtils.id(context,R.id.txt_tip));
        // 设置宽度为屏幕宽度减去125后的三分之一
        int width = VeltefenUtils.getDefaultDisplayWidth((Activity) context);
        // For a 1080-pixel-wide display this gives (1080 - 125) / 3 = 318, integer division
        // dropping the remainder. The cast above throws ClassCastException for any Context that is
        // not an Activity.
        width = width - 125;
        this.setWidth(width / 3);
        // 设置高度为自适应
        this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // 设置点击窗口以外的部分不可取消
        this.setOutsideTouchable(false);
        // 设置背景为透明色
        Drawable drawable = context.getResources().getDrawable(
                android.R.color.transparent);
        this.setBackgroundDrawable(drawable);
        this.setContentView(mView);
    }

    /**
     * 设置提示
     *
     * @param tips 提示文字
     */
    public void setTips(String tips) {
        // Does nothing if findViewById returned null for the tip view.
        if (this.mTvTips != null) {
            this.mTvTips.setText(tips);
        }
    }


}
