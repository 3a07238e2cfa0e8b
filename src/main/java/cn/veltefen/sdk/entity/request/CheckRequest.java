package cn.veltefen.sdk.entity.request;

/**
 * 检查实名认证
 */
public class CheckRequest {
    private String appId;
    private String accountId;

    public static CheckRequest create(String appId, String accountId) {
        CheckRequest request = new CheckRequest();
        request.appId = appId;
        request.accountId = accountId;
        return request;
    }
}
