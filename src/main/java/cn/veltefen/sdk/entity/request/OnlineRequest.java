package cn.veltefen.sdk.entity.request;

/**
 * 在线时长上报
 */
public class OnlineRequest {
    private String appId;
    private String accountId;

    public static OnlineRequest create(String appId, String accountId) {
        OnlineRequest request = new OnlineRequest();
        request.appId = appId;
        request.accountId = accountId;
        return request;
    }
}
