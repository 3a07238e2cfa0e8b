// Stand-in for WeChat's open SDK (authorisation request and answer), not the real library.
package com.tencent.mm.opensdk.modelmsg;

public class SendAuth {

    public static class Req {
        public String scope;
    }

    public static class Resp {
        public static final int ERR_OK = 0;
        public static final int ERR_USER_CANCEL = -2;
        public static final int ERR_AUTH_DENIED = -4;

        public int errCode;
        public String errStr;
        public String code;
    }
}
