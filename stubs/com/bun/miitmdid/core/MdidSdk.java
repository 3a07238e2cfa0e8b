// Stand-in for the device-id service (not the real library): the OAID is derived from the device's ANDROID_ID (or its build fingerprint).
package com.bun.miitmdid.core;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.bun.miitmdid.supplier.IdSupplier;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class MdidSdk {
    // 未调用 JLibrary.InitEntry
    static final int INIT_ERROR_LOAD_CONFIGFILE = 1008613;
    // 设备没有可用的标识
    static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    /**
     * 成功返回 0，OAID 稍后在主线程上通过 OnSupport 送达
     */
    public int InitSdk(Context context, final IIdentifierListener listener) {
        if (JLibrary.context == null) {
            return INIT_ERROR_LOAD_CONFIGFILE;
        }
        // 取 ANDROID_ID，没有时取系统的构建指纹
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(device)) {
            device = Build.FINGERPRINT;
        }
        if (TextUtils.isEmpty(device)) {
            return INIT_ERROR_DEVICE_NOSUPPORT;
        }
        final String oaid = UUID.nameUUIDFromBytes(("oaid:" + device).getBytes(StandardCharsets.UTF_8)).toString();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.OnSupport(true, new IdSupplier() {
                    private boolean closed;

                    @Override
                    public String getOAID() {
                        return closed ? null : oaid;
                    }

                    @Override
                    public void shutDown() {
                        closed = true;
                    }
                });
            }
        });
        return 0;
    }
}
