// Stand-in for the image library's controller builder (not the real library).
package com.facebook.drawee.interfaces;

import android.net.Uri;

public class SimpleDraweeControllerBuilder {
    private Object callerContext;
    private Uri uri;
    private DraweeController oldController;

    public SimpleDraweeControllerBuilder setCallerContext(Object callerContext) {
        this.callerContext = callerContext;
        return this;
    }

    public SimpleDraweeControllerBuilder setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    public SimpleDraweeControllerBuilder setOldController(DraweeController oldController) {
        this.oldController = oldController;
        return this;
    }

    // 同一图片时沿用旧的 controller
    public DraweeController build() {
        if (oldController != null && uri != null && uri.equals(oldController.getUri())) {
            return oldController;
        }
        final Uri image = uri;
        final Object caller = callerContext;
        // This controller only carries the URI and fetches no image, unlike Fresco's controllers,
        // which load it through the pipeline.
        return new DraweeController() {
            @Override
            public Uri getUri() {
                return image;
            }

            @Override
            public String toString() {
                return "DraweeController{uri=" + image + ", caller=" + caller + "}";
            }
        };
    }
}
