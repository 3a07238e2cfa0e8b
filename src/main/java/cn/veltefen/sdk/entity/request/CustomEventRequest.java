package cn.veltefen.sdk.entity.request;

/**
 * 自定义事件，params 为参数的 json
 */
public class CustomEventRequest {
    private String appId;
    private String eventType;
    private String params;

    public static CustomEventRequest create(String appId, String eventType, String params) {
        CustomEventRequest request = new CustomEventRequest();
        request.appId = appId;
        request.eventType = eventType;
        request.params = params;
        return request;
    }
}
