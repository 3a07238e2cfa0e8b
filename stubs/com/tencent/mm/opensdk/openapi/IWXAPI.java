// Stand-in for WeChat's open SDK: plays the WeChat app's authorisation, which answers with a code for the app id.
package com.tencent.mm.opensdk.openapi;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

public class IWXAPI {
    private final String appId;

    IWXAPI(String appId) {
        this.appId = appId;
    }

    /**
     * The player agrees in the WeChat app; the answer comes back later on the main thread: a code
     * made of the app id's hash and the time, or a refusal when there is no app id or scope.
     */
    public boolean sendReq(final SendAuth.Req req, final IWXAPIEventHandler handler) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                SendAuth.Resp resp = new SendAuth.Resp();
                if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(req.scope)) {
                    resp.errCode = SendAuth.Resp.ERR_AUTH_DENIED;
                    resp.errStr = "auth denied";
                } else {
                    resp.errCode = SendAuth.Resp.ERR_OK;
                    resp.code = Integer.toHexString(appId.hashCode()) + Long.toHexString(System.currentTimeMillis());
                }
                handler.onResp(resp);
            }
        });
        // Always true here; WeChat's SDK returns false when the request cannot go out.
        return true;
    }
}
