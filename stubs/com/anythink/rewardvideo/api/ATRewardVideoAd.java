// Stand-in for the ad network SDK's rewarded video (not the real library).
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

/**
 * 展示时全屏播放：开始 → 15 秒后发奖励并结束 → 1 秒后关闭；用户可提前点“×”关闭（无奖励）
 */
public class ATRewardVideoAd {
    // 视频时长（毫秒），长于接入方要求的 14 秒
    public static final long VIDEO_MS = 15000;
    // 播放结束后用户关闭的时间
    public static final long CLOSE_AFTER_END_MS = 1000;

    private final String unitId;
    private ATRewardVideoListener listener;
    private boolean ready;

    public ATRewardVideoAd(Context context, String unitId) {
        this.unitId = unitId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        ATSDK.log("reward video load " + unitId);
        final AdError error = ATSDK.checkRequest(unitId);
        ATSDK.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    ready = false;
                    if (listener != null) listener.onRewardedVideoAdFailed(error);
                    return;
                }
                ready = true;
                if (listener != null) listener.onRewardedVideoAdLoaded();
            }
        }, ATSDK.LOAD_DELAY_MS);
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        final ATAdInfo info = new ATAdInfo(unitId, "RewardedVideo");
        final Handler handler = new Handler(Looper.getMainLooper());
        if (!ready) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onRewardedVideoAdPlayFailed(new AdError("4001", "ad is not ready"), info);
                }
            });
            return;
        }
        // 一条广告只能展示一次
        ready = false;

        // The stub plays no video: a dialog with text stands in, and reward plus end fire after a
        // fixed 15000 ms and close after 16000 ms, while the SDK shows its own ad screen with the
        // served ad's length.
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setCancelable(false);
        FrameLayout layout = new FrameLayout(activity);
        TextView content = new TextView(activity);
        content.setText("激励视频 " + unitId);
        content.setTextColor(Color.WHITE);
        content.setBackgroundColor(Color.rgb(0x22, 0x44, 0x66));
        content.setGravity(Gravity.CENTER);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onRewardedVideoAdPlayClicked(info);
            }
        });
        layout.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView close = new TextView(activity);
        close.setText("×");
        close.setContentDescription("close");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.rgb(0x99, 0x33, 0x33));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 提前关闭：不再结束和发奖励
                handler.removeCallbacksAndMessages(null);
                dialog.dismiss();
                if (listener != null) listener.onRewardedVideoAdClosed(info);
            }
        });
        layout.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        dialog.setContentView(layout);
        dialog.show();

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onRewardedVideoAdPlayStart(info);
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onReward(info);
                    listener.onRewardedVideoAdPlayEnd(info);
                }
            }
        }, VIDEO_MS);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                if (listener != null) listener.onRewardedVideoAdClosed(info);
            }
        }, VIDEO_MS + CLOSE_AFTER_END_MS);
    }
}
