// Stand-in for the image library's view (not the real library): an ImageView that keeps and shows its URI.
package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;

public class GenericDraweeView extends ImageView {
    private DraweeController controller;

    /**
     * Ignores the hierarchy, which Fresco's view would display.
     */
    public GenericDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context);
    }

    public GenericDraweeView(Context context) {
        super(context);
    }

    public GenericDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GenericDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public GenericDraweeView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    public DraweeController getController() {
        return controller;
    }

    /**
     * 本地（file、content、android.resource）图片直接显示；网络图片只保存地址，不下载
     */
    public void setController(DraweeController controller) {
        this.controller = controller;
        Uri uri = controller != null ? controller.getUri() : null;
        String scheme = uri != null ? uri.getScheme() : null;
        if ("file".equals(scheme) || "content".equals(scheme) || "android.resource".equals(scheme)) {
            super.setImageURI(uri);
        } else {
            // Unlike Fresco, which downloads network images, any non-local URI leaves the view
            // blank.
            super.setImageDrawable(null);
        }
    }
}
