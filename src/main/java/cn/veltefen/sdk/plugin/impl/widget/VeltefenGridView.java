package cn.veltefen.sdk.plugin.impl.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import java.lang.reflect.Method;

public class VeltefenGridView extends GridView {

    public VeltefenGridView(Context paramContext) {
        super(paramContext);
    }

    public VeltefenGridView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    public VeltefenGridView(Context paramContext, AttributeSet paramAttributeSet,
                       int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
    }

    /**
     * Calls setOverScrollMode(2) reflectively only on API 11 and above; 2 is the value passed, and
     * any reflection failure is just logged.
     */
    protected void onFinishInflate() {
        super.onFinishInflate();

        if (Build.VERSION.SDK_INT >= 11) {
            Method localMethod=null;
            try {
                localMethod = getClass().getMethod("setOverScrollMode",
                        int.class);
                if (!localMethod.isAccessible()) {
                    localMethod.setAccessible(true);
                }
                localMethod.invoke(this, 2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces the height spec with AT_MOST and a very large size so the grid measures all rows,
     * letting it sit inside a scrolling parent without its own scrolling. MAX_VALUE >> 2 keeps the
     * size within the bits a MeasureSpec can hold.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 设置控件水平不可扩展,垂直未知尺寸
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
