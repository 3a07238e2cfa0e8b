// Stand-in for the ad network SDK's interstitial (not the real library).
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

public class ATInterstitial {
    // 插屏视频时长（毫秒）
    public static final long VIDEO_MS = 5000;
    public static final long CLOSE_AFTER_END_MS = 1000;

    private final String unitId;
    private ATInterstitialListener listener;
    private boolean ready;

    public ATInterstitial(Context context, String unitId) {
        this.unitId = unitId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        ATSDK.log("interstitial load " + unitId);
        final AdError error = ATSDK.checkRequest(unitId);
        ATSDK.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    ready = false;
                    if (listener != null) listener.onInterstitialAdLoadFail(error);
                    return;
                }
                ready = true;
                if (listener != null) listener.onInterstitialAdLoaded();
            }
        }, ATSDK.LOAD_DELAY_MS);
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        if (!ready) {
            ATSDK.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onInterstitialAdVideoError(new AdError("4001", "ad is not ready"));
                }
            }, 0);
            return;
        }
        ready = false;
        final ATAdInfo info = new ATAdInfo(unitId, "Interstitial");
        // Nothing is drawn on the activity: this stub only logs its name and fires show and start
        // at once, end at 5000 ms and close at 6000 ms on timers, while the SDK opens a
        // full-screen ad.
        ATSDK.log("interstitial show " + unitId + " on " + activity.getClass().getSimpleName());
        ATSDK.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInterstitialAdShow(info);
                    listener.onInterstitialAdVideoStart(info);
                }
            }
        }, 0);
        ATSDK.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onInterstitialAdVideoEnd(info);
            }
        }, VIDEO_MS);
        ATSDK.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onInterstitialAdClose(info);
            }
        }, VIDEO_MS + CLOSE_AFTER_END_MS);
    }
}
