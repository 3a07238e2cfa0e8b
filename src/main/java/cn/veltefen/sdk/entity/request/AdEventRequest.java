package cn.veltefen.sdk.entity.request;

/**
 * 广告事件
 */
public class AdEventRequest {
    private String appId;
    private String gameSlotId;
    private String event;
    private int errorCode;
    private String errorMsg;

    public static AdEventRequest create(String appId, String gameSlotId, String event, int errorCode, String errorMsg) {
        AdEventRequest request = new AdEventRequest();
        request.appId = appId;
        request.gameSlotId = gameSlotId;
        request.event = event;
        request.errorCode = errorCode;
        request.errorMsg = errorMsg;
        return request;
    }
}
