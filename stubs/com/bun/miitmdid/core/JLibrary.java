// Stand-in for the device-id service's loader (not the real library).
package com.bun.miitmdid.core;

import android.content.Context;
import android.util.Log;

public class JLibrary {
    static Context context;

    public static void InitEntry(Context base) {
        context = base;
        Log.d("JLibrary", "InitEntry " + base.getPackageName());
    }
}
