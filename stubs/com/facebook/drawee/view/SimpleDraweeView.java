// Stand-in for the image library's simple view (not the real library).
package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;

import com.facebook.common.internal.Preconditions;
import com.facebook.common.internal.Supplier;
import com.facebook.drawee.interfaces.SimpleDraweeControllerBuilder;

public class SimpleDraweeView extends GenericDraweeView {
    // Fresco.initialize 设置
    private static Supplier<? extends SimpleDraweeControllerBuilder> sBuilderSupplier;

    private final SimpleDraweeControllerBuilder builder;

    public static void initialize(Supplier<? extends SimpleDraweeControllerBuilder> supplier) {
        sBuilderSupplier = supplier;
    }

    /**
     * Only this plain constructor exists here; Fresco's view also accepts XML attributes.
     */
    public SimpleDraweeView(Context context) {
        super(context);
        builder = Preconditions.checkNotNull(sBuilderSupplier, "SimpleDraweeView was not initialized!").get();
    }

    @Override
    public void setImageURI(Uri uri) {
        setController(builder.setUri(uri).setOldController(getController()).build());
    }

    public void setImageURI(String uriString) {
        setImageURI(uriString != null ? Uri.parse(uriString) : null);
    }
}
