/*
 * Callback that receives a login response together with name, age and status strings.
 */
package cn.veltefen.sdk.entity.response;

public interface RealNameLisenter {
    public void realName(LoginResponse loginResponse, String name, String age, String status);
}
