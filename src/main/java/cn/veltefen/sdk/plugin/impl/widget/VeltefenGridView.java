/*
 * A GridView that measures to the full height of all its rows and, after XML inflation, turns off
 * overscroll, so it can sit inside another scrolling container.
 */
package cn.veltefen.sdk.plugin.impl.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import java.lang.reflect.Method;

public class VeltefenGridView extends GridView {

    public VeltefenGridView(Context context) {
        super(context);
    }

    public VeltefenGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VeltefenGridView(Context context, AttributeSet attrs,
                       int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Runs only when the view is inflated from XML, so grids created with new keep the default
     * mode; any reflection failure is printed and ignored.
     */
    protected void onFinishInflate() {
        super.onFinishInflate();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            Method method=null;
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
     * Integer.MAX_VALUE >> 2 is 536870911, which fits in the 30 size bits of a MeasureSpec; with
     * AT_MOST the grid measures every row and takes their total height.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 设置控件水平不可扩展,垂直未知尺寸
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
