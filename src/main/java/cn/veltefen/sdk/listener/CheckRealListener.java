/*
 * Callback for a check that delivers an int code and a CheckResponse.
 */
package cn.veltefen.sdk.listener;

import cn.veltefen.sdk.entity.response.CheckResponse;

public interface CheckRealListener {
    /**
     * 校验回调
     */
    void check(int code, CheckResponse checkResponse);
}
