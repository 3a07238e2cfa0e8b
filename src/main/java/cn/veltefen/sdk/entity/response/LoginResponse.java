package cn.veltefen.sdk.entity.response;

/**
 * 登录、注册、实名的结果
 */
public class LoginResponse {
    private int code;
    private String msg;
    private String accountId;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getAccountId() {
        return accountId;
    }
}
