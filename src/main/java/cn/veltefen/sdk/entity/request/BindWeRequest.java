package cn.veltefen.sdk.entity.request;

/**
 * 绑定微信
 */
public class BindWeRequest {
    private String appId;
    private String openId;
    private String nickName;
    private String avatar;

    public static BindWeRequest create(String appId, String openId, String nickName, String avatar) {
        BindWeRequest request = new BindWeRequest();
        request.appId = appId;
        request.openId = openId;
        request.nickName = nickName;
        request.avatar = avatar;
        return request;
    }
}
