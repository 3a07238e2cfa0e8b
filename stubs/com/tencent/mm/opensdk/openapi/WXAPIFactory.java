// Stand-in for WeChat's open SDK (entry point), not the real library.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        // The context is ignored here, unlike WeChat's factory.
        return new IWXAPI(appId);
    }
}
