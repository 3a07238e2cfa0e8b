package cn.veltefen.sdk.entity.request;

import cn.veltefen.sdk.Veltefen;

/**
 * sdk初始化
 */
public class InitRequest {
    private String appId;
    private int packetId;
    private String packageName;
    private String oaid;
    private String deviceId;
    private String sdkVersion;

    public static InitRequest create(String appId) {
        InitRequest request = new InitRequest();
        request.appId = appId;
        request.packetId = Veltefen.getInstance().getSdkParams().getPacketId();
        request.packageName = Veltefen.getInstance().getSdkParams().getPackageName();
        request.oaid = Veltefen.getInstance().getSdkParams().getOaid();
        request.deviceId = Veltefen.getInstance().getVeltefenDeviceId();
        request.sdkVersion = VeltefenConstants.SDK_VERSION;
        return request;
    }
}
