// Stand-in for the ad network SDK's native ad loader (not the real library).
package com.anythink.nativead.api;

import android.content.Context;
import android.util.Log;

import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import java.util.HashMap;
import java.util.Map;

public class ATNative {
    private final Context context;
    private final String unitId;
    private final ATNativeNetworkListener listener;
    private Map<String, Object> localExtra = new HashMap<>();
    private NativeAd loadedAd;

    public ATNative(Context context, String unitId, ATNativeNetworkListener listener) {
        this.context = context;
        this.unitId = unitId;
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    public void makeAdRequest() {
        ATSDK.log("native request " + unitId + " extra=" + localExtra);
        final AdError error = ATSDK.checkRequest(unitId);
        ATSDK.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onNativeAdLoadFail(error);
                    return;
                }
                // 广告内容由广告位生成，图片地址只保存不下载
                CustomNativeAd content = new CustomNativeAd(
                        "信息流广告 " + unitId,
                        "广告位 " + unitId + " 的示例内容",
                        "立即查看",
                        "https://ads.example/" + unitId + "/icon.png",
                        "https://ads.example/" + unitId + "/main.png",
                        "广告");
                // The content here is built from the unit id, unlike the real SDK, which returns
                // creatives served by the ad network.
                loadedAd = new NativeAd(context, unitId, content);
                listener.onNativeAdLoaded();
            }
        }, ATSDK.LOAD_DELAY_MS);
    }

    /**
     * 取出已加载的广告，每条只取一次
     */
    public NativeAd getNativeAd() {
        NativeAd ad = loadedAd;
        loadedAd = null;
        if (ad == null) {
            Log.d("ATNative", "no native ad loaded for " + unitId);
        }
        return ad;
    }
}
