package cn.veltefen.sdk.entity.request;

/**
 * 只带应用的请求
 */
public class DelRealRequest {
    private String appId;

    public static DelRealRequest create(String appId) {
        DelRealRequest request = new DelRealRequest();
        request.appId = appId;
        return request;
    }
}
