package cn.veltefen.sdk.entity.request;

import cn.veltefen.sdk.Veltefen;

/**
 * 关键行为事件，duration 为前台时长（秒）
 */
public class KeyBehaviorEventRequest {
    private String appId;
    private long duration;
    private String deviceId;

    public static KeyBehaviorEventRequest create(String appId, long duration) {
        KeyBehaviorEventRequest request = new KeyBehaviorEventRequest();
        request.appId = appId;
        request.duration = duration;
        request.deviceId = Veltefen.getInstance().getVeltefenDeviceId();
        return request;
    }
}
