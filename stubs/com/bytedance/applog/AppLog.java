// Stand-in for the analytics SDK (not the real library): keeps and logs what it is given.
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class AppLog {
    private static final String TAG = "AppLog";
    private static InitConfig config;

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
        Log.d(TAG, "init " + initConfig + " package=" + (context != null ? context.getPackageName() : null));
    }

    public static void onEventV3(String event, JSONObject params) {
        if (config == null) {
            Log.w(TAG, "not initialised, event dropped: " + event);
            return;
        }
        // Only logged here; the SDK sends the event to its analytics service.
        Log.d(TAG, "onEventV3 " + event + " " + params);
    }

    /**
     * 没有配置任何实验，返回调用方给出的默认值
     */
    public static JSONObject getAbConfig(String key, JSONObject defaultValue) {
        Log.d(TAG, "getAbConfig " + key + " -> " + defaultValue);
        return defaultValue;
    }
}
