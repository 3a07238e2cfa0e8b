// Stand-in for the ad network SDK's splash ad (not the real library).
package com.anythink.splashad.api;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

/**
 * 构造即加载，加载后渲染进给出的容器；容器出现在窗口上时开始倒计时，每秒回调一次，结束或点跳过后关闭
 */
public class ATSplashAd {
    public static final long SHOW_MS = 5000;
    private static final long TICK_MS = 1000;

    private final ViewGroup container;
    private final String unitId;
    private final ATSplashAdListener listener;
    private final ATAdInfo info;
    private View adView;
    private boolean started;
    private boolean finished;

    public ATSplashAd(Context context, ViewGroup container, String unitId, ATSplashAdListener listener) {
        this.container = container;
        this.unitId = unitId;
        this.listener = listener;
        this.info = new ATAdInfo(unitId, "Splash");
        ATSDK.log("splash load " + unitId);
        final AdError error = ATSDK.checkRequest(unitId);
        ATSDK.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    finished = true;
                    listener.onNoAdError(error);
                    return;
                }
                render();
                listener.onAdLoaded();
                if (ATSplashAd.this.container.isAttachedToWindow()) {
                    start();
                }
            }
        }, ATSDK.LOAD_DELAY_MS);
    }

    private void render() {
        FrameLayout layout = new FrameLayout(container.getContext());
        layout.setBackgroundColor(Color.rgb(0x22, 0x55, 0x88));
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!finished) listener.onAdClick(info);
            }
        });
        TextView title = new TextView(container.getContext());
        title.setText("开屏广告 " + unitId);
        title.setTextColor(Color.WHITE);
        title.setGravity(Gravity.CENTER);
        layout.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView skip = new TextView(container.getContext());
        skip.setText("跳过");
        skip.setTextColor(Color.WHITE);
        skip.setBackgroundColor(Color.rgb(0x55, 0x55, 0x55));
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        layout.addView(skip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        adView = layout;
        container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                start();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    private void start() {
        if (started || finished) return;
        started = true;
        listener.onAdShow(info);
        // The countdown here is fixed: ticks report 4000, 3000, 2000 and 1000 ms left, then
        // dismiss runs at 5000 ms; with the SDK the length comes from the ad served.
        for (long t = TICK_MS; t < SHOW_MS; t += TICK_MS) {
            final long left = SHOW_MS - t;
            ATSDK.post(new Runnable() {
                @Override
                public void run() {
                    if (!finished) listener.onAdTick(left);
                }
            }, t);
        }
        ATSDK.post(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, SHOW_MS);
    }

    private void dismiss() {
        if (finished) return;
        finished = true;
        listener.onAdDismiss(info);
    }

    public void onDestory() {
        finished = true;
        if (adView != null && adView.getParent() == container) {
            container.removeView(adView);
        }
    }
}
