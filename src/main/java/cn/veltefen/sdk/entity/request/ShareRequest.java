package cn.veltefen.sdk.entity.request;

/**
 * 提交邀请码
 */
public class ShareRequest {
    private String appId;
    private String inviteCode;

    public static ShareRequest create(String appId, String inviteCode) {
        ShareRequest request = new ShareRequest();
        request.appId = appId;
        request.inviteCode = inviteCode;
        return request;
    }
}
