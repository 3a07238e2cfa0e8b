package cn.veltefen.sdk.entity.request;

/**
 * 实名认证
 */
public class RealNameRequest {
    private String appId;
    private String accountId;
    private String name;
    private String idNumber;

    public static RealNameRequest create(String appId, String accountId, String name, String idNumber) {
        RealNameRequest request = new RealNameRequest();
        request.appId = appId;
        request.accountId = accountId;
        request.name = name;
        request.idNumber = idNumber;
        return request;
    }
}
