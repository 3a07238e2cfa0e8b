/*
 * login builds a SendAuth request using the app id and secret from the SDK params. A successful
 * reply's code is handed to getToken, which nests the token request and the user-info request,
 * then calls bind. Each step stops at its first failure and calls onLoginFailed with a server
 * message or a fixed text. onLoginSucceed receives the access token only after bindWeChat returns
 * code 0. The final appId, secret, token and listener are captured by the nested callbacks.
 */
package cn.veltefen.sdk.plugin.impl.third;

import android.app.Activity;
import android.text.TextUtils;

import cn.veltefen.sdk.SDKParams;
import cn.veltefen.sdk.Veltefen;
import cn.veltefen.sdk.entity.response.BaseResponse;
import cn.veltefen.sdk.entity.response.WxResponse;
import cn.veltefen.sdk.listener.IVeltefenBaseListener;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信授权登录: 微信返回code → access_token → 用户信息 → 绑定到当前账号
 */
public class ThirdService {

    public static void login(Activity activity, final OnLoginListener listener) {
        SDKParams sdkParams = Veltefen.getInstance().getSdkParams();
        final String appId = sdkParams.getWxAppId();
        final String secret = sdkParams.getWxAppSecret();
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId);
        SendAuth.Req req = new SendAuth.Req();
        // The userinfo scope matches the later getWxUserInfo call.
        req.scope = "snsapi_userinfo";
        api.sendReq(req, new IWXAPIEventHandler() {
            @Override
            public void onResp(SendAuth.Resp resp) {
                // Cancel is checked first and gets its own callback. Any other non-OK code reports
                // errStr.
                if (resp.errCode == SendAuth.Resp.ERR_USER_CANCEL) {
                    listener.onLoginCancel();
                } else if (resp.errCode != SendAuth.Resp.ERR_OK) {
                    listener.onLoginFailed(resp.errStr);
                } else {
                    getToken(appId, resp.code, secret, listener);
                }
            }
        });
    }

    private static void getToken(String appId, String code, String secret, final OnLoginListener listener) {
        Veltefen.getInstance().getWxAcctoken(appId, code, secret, new IVeltefenBaseListener() {
            @Override
            public void baseCallBack(int tokenCode, String tokenMsg, Object tokenObj) {
                final WxResponse token = (WxResponse) tokenObj;
                // A missing token object or an empty access token ends the chain. The server's
                // errmsg is used when an object did come back.
                if (token == null || TextUtils.isEmpty(token.getAccessToken())) {
                    listener.onLoginFailed(token == null ? "获取token失败" : token.getErrmsg());
                    return;
                }
                Veltefen.getInstance().getWxUserInfo(token.getAccessToken(), token.getOpenid(), new IVeltefenBaseListener() {
                    @Override
                    public void baseCallBack(int userCode, String userMsg, Object userObj) {
                        WxResponse user = (WxResponse) userObj;
                        // An empty openid counts as failure, because bind sends it to bindWeChat.
                        if (user == null || TextUtils.isEmpty(user.getOpenid())) {
                            listener.onLoginFailed(user == null ? "获取微信用户信息失败" : user.getErrmsg());
                            return;
                        }
                        // The access token, not the openid, is what onLoginSucceed finally
                        // receives.
                        bind(token.getAccessToken(), user, listener);
                    }
                });
            }
        });
    }

    private static void bind(final String accessToken, WxResponse user, final OnLoginListener listener) {
        Veltefen.getInstance().bindWeChat(user.getOpenid(), user.getNickname(), user.getHeadimgurl(), new IVeltefenBaseListener() {
            @Override
            public void baseCallBack(int code, String msg, Object obj) {
                BaseResponse baseResponse = (BaseResponse) obj;
                if (baseResponse == null) {
                    listener.onLoginFailed("绑定微信失败");
                } else if (baseResponse.getCode() != 0) {
                    listener.onLoginFailed(baseResponse.getMsg());
                } else {
                    listener.onLoginSucceed(accessToken);
                }
            }
        });
    }
}
