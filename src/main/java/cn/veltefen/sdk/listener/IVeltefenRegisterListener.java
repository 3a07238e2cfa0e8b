/*
 * Callback that delivers a LoginResponse after registration.
 */
package cn.veltefen.sdk.listener;

import cn.veltefen.sdk.entity.response.LoginResponse;

public interface IVeltefenRegisterListener {
    void register(LoginResponse loginResponse);
}
