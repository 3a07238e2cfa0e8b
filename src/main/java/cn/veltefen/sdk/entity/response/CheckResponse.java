package cn.veltefen.sdk.entity.response;

/**
 * 实名检查结果：status 为 1 时需要实名
 */
public class CheckResponse {
    private int status;

    public int getStatus() {
        return status;
    }
}
