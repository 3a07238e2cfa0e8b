// Stand-in for WeChat's open SDK (the answer of the WeChat app), not the real library.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

public interface IWXAPIEventHandler {
    void onResp(SendAuth.Resp resp);
}
