// Stand-in for the image library's entry point (not the real library).
package com.facebook.drawee.backends.pipeline;

import android.content.Context;
import android.util.Log;

import com.facebook.common.internal.Supplier;
import com.facebook.drawee.interfaces.SimpleDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;

public class Fresco {
    public static void initialize(Context context) {
        // Unlike Fresco, builds no image pipeline; only registers a builder supplier.
        Log.d("Fresco", "initialize " + context.getPackageName());
        SimpleDraweeView.initialize(new Supplier<SimpleDraweeControllerBuilder>() {
            @Override
            public SimpleDraweeControllerBuilder get() {
                return new SimpleDraweeControllerBuilder();
            }
        });
    }
}
