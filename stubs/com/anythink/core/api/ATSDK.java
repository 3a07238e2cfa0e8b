// Stand-in for the ad network SDK's entry point (not the real library).
package com.anythink.core.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

public class ATSDK {
    static final String TAG = "ATSDK";
    // 广告请求的应答时间（毫秒）
    public static final long LOAD_DELAY_MS = 500;

    private static String appId;
    private static String appKey;
    private static boolean logDebug;
    private static Handler mainHandler;

    public static void init(Context context, String id, String key) {
        appId = id;
        appKey = key;
        Log.d(TAG, "init appId=" + id + " package=" + context.getPackageName());
    }

    public static void setNetworkLogDebug(boolean debug) {
        logDebug = debug;
    }

    public static String getSDKVersionName() {
        return "stub-1.0";
    }

    /**
     * 广告请求前的检查：未初始化或广告位为空时返回错误，否则返回 null
     */
    public static AdError checkRequest(String unitId) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            return new AdError("3001", "SDK not initialised with an app id and key");
        }
        if (TextUtils.isEmpty(unitId)) {
            return new AdError("3002", "placement id is empty");
        }
        return null;
    }

    /**
     * 回调都在主线程上，稍后应答；从别的 Looper 线程调用时，先等那个线程做完手头的事（如随后设置监听）
     */
    public static void post(final Runnable r, long delayMs) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        Looper caller = Looper.myLooper();
        if (caller == null || caller == Looper.getMainLooper()) {
            mainHandler.postDelayed(r, delayMs);
        } else {
            new Handler(caller).postDelayed(new Runnable() {
                @Override
                public void run() {
                    mainHandler.post(r);
                }
            }, delayMs);
        }
    }

    public static void log(String msg) {
        if (logDebug) {
            Log.d(TAG, msg);
        }
    }
}
