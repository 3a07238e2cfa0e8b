/*
 * Holds the settings the SDK runs with: package name, packet id, app id and key, OAID, and a
 * WeChat id and secret. packageName is set only by create, and the WeChat fields have no setters
 * here, so their values come from SDKTools.initSDKParams. VeltefenApi decrypts each post reply
 * with the appKey of the instance that Veltefen returns.
 */
package cn.veltefen.sdk;

import android.content.Context;

import cn.veltefen.sdk.utils.Logger;
import cn.veltefen.sdk.utils.SDKTools;

public class SDKParams {
    private String packageName;
    private int packetId;
    private String appId;
    private String appKey;
    private String oaid;
    // 微信开放平台的应用id和密钥 (sdk_config.json)
    private String wxAppId;
    private String wxAppSecret;

    /**
     * Accepts the object from SDKTools.initSDKParams only when it exists and has a nonzero
     * packetId, then overwrites the package name from the context and the app id, key and OAID
     * from the arguments; a missing object or a packetId of 0 yields null.
     */
    static SDKParams create(Context context, String appId, String appKey, String oaId) {
        Logger.d("veltefenSDK获取到的oaid为：" + oaId);
        SDKParams sdkParams = SDKTools.initSDKParams(context);
        if (sdkParams != null && sdkParams.packetId != 0) {
            sdkParams.packageName = context.getPackageName();
            sdkParams.appId = appId;
            sdkParams.appKey = appKey;
            sdkParams.oaid = oaId;
            return sdkParams;
        }
        return null;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPacketId(int packetId) {
        this.packetId = packetId;
    }

    public int getPacketId() {
        return packetId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public String getWxAppSecret() {
        return wxAppSecret;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    @Override
    public String toString() {
        return "SDKParams{" +
            "packageName='" + packageName + '\'' +
            ", packetId=" + packetId +
            ", appId=" + appId +
            ", appKey='" + appKey + '\'' +
            '}';
    }
}
