// Stand-in for the device-id service's helper (not the real library).
package com.bun.miitmdid.core;

import android.content.Context;
import android.util.Log;

public class MdidSdkHelper {
    public static int InitSdk(Context context, boolean logEnabled, IIdentifierListener listener) {
        int code = new MdidSdk().InitSdk(context, listener);
        if (logEnabled) {
            Log.d("MdidSdkHelper", "InitSdk -> " + code);
        }
        return code;
    }
}
