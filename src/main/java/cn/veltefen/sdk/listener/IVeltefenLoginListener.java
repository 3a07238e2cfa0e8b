/*
 * Callback that delivers a LoginResponse after login.
 */
package cn.veltefen.sdk.listener;

import cn.veltefen.sdk.entity.response.LoginResponse;

public interface IVeltefenLoginListener {
    void login(LoginResponse loginResponse);
}
