/*
 * Applies the same measuring and overscroll changes as VeltefenGridView to a ListView: every row
 * is measured so the list's height equals its content, and overscroll is switched off after XML
 * inflation.
 */
package cn.veltefen.sdk.plugin.impl.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.lang.reflect.Method;

/**
 * listview嵌套 代替方案  测量listview初始化完成的高度
 */
public class VeltefenListView extends ListView {

    private int mDividerHeight;

    public VeltefenListView(Context context) {
        super(context);
    }

    public VeltefenListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VeltefenListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * AT_MOST with 536870911 (Integer.MAX_VALUE >> 2, within the 30 size bits) makes ListView
     * measure each child and report their summed height plus dividers instead of a fixed or
     * scrolling height.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 设置控件水平不可扩展,垂直未知尺寸
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    /**
     * Called only after XML inflation; if the reflective call throws, the exception is printed and
     * the default overscroll mode stays.
     */
    protected void onFinishInflate() {
        super.onFinishInflate();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            Method method;
            try {
                method = getClass().getMethod("setOverScrollMode",
                        int.class);
                if (!method.isAccessible()) {
                    method.setAccessible(true);
                }
                method.invoke(this, View.OVER_SCROLL_NEVER);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Only forwards to ListView.setAdapter.
     */
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
    }

}
