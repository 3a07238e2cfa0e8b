// Stand-in for the install-tracking SDK (not the real library): keeps and logs what it is given.
package com.reyun.tracking.sdk;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

public class Tracking {
    private static final String TAG = "Tracking";
    private static Context appContext;
    private static String appKey;
    private static String channelId;
    private static String registerAccountId;
    private static String loginAccountId;

    public static void initWithKeyAndChannelId(Context context, String key, String channel) {
        appContext = context.getApplicationContext();
        appKey = key;
        channelId = channel;
        // Only stores and logs the values; the real SDK would report them to its servers.
        Log.d(TAG, "init key=" + key + " channel=" + channel);
    }

    public static void setRegisterWithAccountID(String accountId) {
        registerAccountId = accountId;
        Log.d(TAG, "register " + accountId);
    }

    public static void setLoginSuccessBusiness(String accountId) {
        loginAccountId = accountId;
        Log.d(TAG, "login " + accountId);
    }

    // 设备标识取自系统的 ANDROID_ID；未初始化时为 null
    public static String getDeviceId() {
        if (appContext == null) return null;
        return Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
