/*
 * Outcome callbacks for a WeChat authorization attempt started by ThirdService.
 */
package cn.veltefen.sdk.plugin.impl.third;

/**
 * 微信授权登录的结果
 */
public interface OnLoginListener {
    void onLoginSucceed(String token);

    void onLoginFailed(String msg);

    void onLoginCancel();
}
