/*
 * A Fresco GenericDraweeView that builds its image controllers from a process-wide supplier set
 * through initialize. Every constructor calls init, which takes a builder from that supplier and
 * applies an actualImageUri XML attribute if present. Each setImageURI overload ends in
 * setImageURI(Uri, Object), which builds a new controller on that builder. initialize must
 * therefore run before any instance is created outside edit mode, and after shutDown later
 * constructions fail the null check.
 */
package cn.veltefen.sdk.plugin.impl.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;

import cn.veltefen.sdk.plugin.impl.R;

import com.facebook.common.internal.Preconditions;
import com.facebook.common.internal.Supplier;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.interfaces.SimpleDraweeControllerBuilder;
import com.facebook.drawee.view.GenericDraweeView;

/**
 * 通过 initialize（）方法进行初始化
 */
public class VeltefenSimpleDraweeView extends GenericDraweeView {


    /**
     * Shared by all instances and read only during construction, so replacing or clearing it does
     * not affect views already built.
     */
    private static Supplier<? extends SimpleDraweeControllerBuilder>
            sDraweeControllerBuilderSupplier;

    /**
     * Obtained once per view in init; stays null in edit mode because init returns early.
     */
    private SimpleDraweeControllerBuilder mSimpleDraweeControllerBuilder;

    public static void initialize(
            Supplier<? extends SimpleDraweeControllerBuilder>
                    draweeControllerBuilderSupplier) {
        sDraweeControllerBuilderSupplier = draweeControllerBuilderSupplier;
    }

    public static void shutDown() {
        sDraweeControllerBuilderSupplier = null;
    }
    public VeltefenSimpleDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
        init(context, null);
    }

    public VeltefenSimpleDraweeView(Context context) {
        super(context);
        init(context, null);
    }

    public VeltefenSimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public VeltefenSimpleDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VeltefenSimpleDraweeView(
            Context context,
            AttributeSet attrs,
            int defStyle,
            int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (isInEditMode()) {
            return;
        }
        // Throws with this message when initialize was never called or shutDown has cleared the
        // supplier.
        Preconditions.checkNotNull(
                sDraweeControllerBuilderSupplier,
                "SimpleDraweeView was not initialized!");
        mSimpleDraweeControllerBuilder = sDraweeControllerBuilderSupplier.get();
        // Only views created with attributes read actualImageUri; the TypedArray is recycled in
        // finally even if parsing or setImageURI throws.
        if (attrs != null) {
            TypedArray gattrs =
                    context.obtainStyledAttributes(attrs, R.styleable.SimpleDraweeView);
            try {
                if (gattrs.hasValue(R.styleable.SimpleDraweeView_actualImageUri)) {
                    setImageURI(
                            Uri.parse(gattrs.getString(R.styleable.SimpleDraweeView_actualImageUri)),
                            null);
                }
            } finally {
                gattrs.recycle();
            }
        }
    }

    protected SimpleDraweeControllerBuilder getControllerBuilder() {
        return mSimpleDraweeControllerBuilder;
    }

    @Override
    public void setImageURI(Uri uri) {
        setImageURI(uri, null);
    }

    public void setImageURI(String uriString) {
        setImageURI(uriString, null);
    }

    /**
     * Reuses this view's builder, setting callerContext and uri afresh on each call; passing the
     * current controller as the old one lets the builder reuse it instead of always creating a new
     * one.
     */
    public void setImageURI(Uri uri, Object callerContext) {
        DraweeController controller =
                mSimpleDraweeControllerBuilder
                        .setCallerContext(callerContext)
                        .setUri(uri)
                        .setOldController(getController())
                        .build();
        setController(controller);
    }

    public void setImageURI(String uriString, Object callerContext) {
        // A null string becomes a null Uri instead of being parsed.
        Uri uri = (uriString != null) ? Uri.parse(uriString) : null;
        setImageURI(uri, callerContext);
    }
}
