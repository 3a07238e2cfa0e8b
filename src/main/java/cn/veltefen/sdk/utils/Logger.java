package cn.veltefen.sdk.utils;

import android.util.Log;

public class Logger {

    /**
     * Off until setDebug(true); while off, d, i and w drop their messages.
     */
    private static boolean DEBUG;
    private static final String tag = "VeltefenSDK";

    public static void setDebug(boolean debug) {
        DEBUG = debug;
    }

    public static void d(String msg) {
        if (DEBUG) {
            Log.d(tag, msg);
        }
    }
    public static void i(String msg) {
        if (DEBUG) {
            Log.i(tag, msg);
        }
    }

    public static void w(String msg) {
        if (DEBUG) {
            Log.w(tag, msg);
        }
    }

}
