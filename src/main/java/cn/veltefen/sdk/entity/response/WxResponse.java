package cn.veltefen.sdk.entity.response;

import com.google.gson.annotations.SerializedName;

/**
 * 微信 access_token 和 userinfo 的返回；出错时只有 errcode 和 errmsg
 */
public class WxResponse {
    @SerializedName("access_token")
    private String accessToken;
    private String openid;
    private String unionid;
    private String nickname;
    private String headimgurl;
    private int errcode;
    private String errmsg;

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
