package cn.veltefen.sdk.entity.request;

/**
 * 登录或注册
 */
public class LoginRequest {
    private String appId;
    private String account;
    private String password;

    public static LoginRequest create(String appId, String account, String password) {
        LoginRequest request = new LoginRequest();
        request.appId = appId;
        request.account = account;
        request.password = password;
        return request;
    }
}
