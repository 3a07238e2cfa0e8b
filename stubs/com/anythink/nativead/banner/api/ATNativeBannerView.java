// Stand-in for the ad network SDK's banner view (not the real library).
package com.anythink.nativead.banner.api;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

import java.util.Map;

public class ATNativeBannerView extends FrameLayout {
    private String unitId;
    private ATNativeBannerConfig config;
    private ATNativeBannerListener listener;
    private ATAdInfo info;
    private boolean shown;

    public ATNativeBannerView(Context context) {
        super(context);
    }

    public void setBannerConfig(ATNativeBannerConfig config) {
        this.config = config;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setAdListener(ATNativeBannerListener listener) {
        this.listener = listener;
    }

    /**
     * localExtra is ignored in this stub, and it never refreshes, so onAutoRefresh and
     * onAutoRefreshFail never fire; the SDK reads localExtra for the request.
     */
    public void loadAd(Map<String, String> localExtra) {
        ATSDK.log("banner load " + unitId + " size=" + (config != null ? config.bannerSize : null));
        final AdError error = ATSDK.checkRequest(unitId);
        ATSDK.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    if (listener != null) listener.onAdError(error.getCode() + ":" + error.getDesc());
                    return;
                }
                render();
                if (listener != null) listener.onAdLoaded();
                checkShown();
            }
        }, ATSDK.LOAD_DELAY_MS);
    }

    private void render() {
        removeAllViews();
        shown = false;
        info = new ATAdInfo(unitId, "Banner");

        TextView content = new TextView(getContext());
        content.setText("横幅广告 " + unitId);
        content.setTextColor(Color.WHITE);
        content.setBackgroundColor(Color.rgb(0x33, 0x66, 0x99));
        content.setGravity(Gravity.CENTER);
        content.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onAdClick(info);
            }
        });
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        TextView close = new TextView(getContext());
        close.setText("×");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.rgb(0x99, 0x33, 0x33));
        close.setGravity(Gravity.CENTER);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
                if (listener != null) listener.onAdClose();
            }
        });
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
    }

    // 广告真正出现在屏幕上时才算一次展示
    private void checkShown() {
        if (!shown && info != null && isAttachedToWindow() && isShown()) {
            shown = true;
            if (listener != null) listener.onAdShow(info);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            checkShown();
        }
    }
}
