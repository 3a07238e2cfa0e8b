// Stand-in for the ad network SDK's loaded native ad (not the real library).
package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import java.util.Collections;
import java.util.List;

public class NativeAd {
    private final Context context;
    private final CustomNativeAd content;
    private final ATAdInfo info;
    private ATNativeEventListener listener;
    private boolean destroyed;

    NativeAd(Context context, String unitId, CustomNativeAd content) {
        this.context = context;
        this.content = content;
        this.info = new ATAdInfo(unitId, "Native");
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        this.listener = listener;
    }

    /**
     * 登记可点击的控件；没有给出时整个广告控件都可点击
     */
    public void prepare(final ATNativeAdView view, List<View> clickViews, FrameLayout.LayoutParams layoutParams) {
        List<View> views = clickViews != null ? clickViews : Collections.<View>singletonList(view);
        for (View v : views) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clicked) {
                    if (listener != null && !destroyed) listener.onAdClicked(view, info);
                }
            });
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void renderAdView(final ATNativeAdView view, ATNativeAdRenderer renderer) {
        View adView = renderer.createView(context, 0);
        renderer.renderAdView(adView, content);
        view.removeAllViews();
        view.addView(adView);
        ATSDK.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && !destroyed) listener.onAdImpressed(view, info);
            }
        }, 0);
    }

    /**
     * Like onPause, this only logs here; the SDK passes resume and pause on to the loaded network
     * ad.
     */
    public void onResume() {
        ATSDK.log("native resume " + info.printInfo());
    }

    public void onPause() {
        ATSDK.log("native pause " + info.printInfo());
    }

    public void destory() {
        destroyed = true;
        listener = null;
    }
}
