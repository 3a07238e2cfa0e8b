package cn.veltefen.sdk.entity.response;

import java.util.List;

/**
 * 提现配置：可选的提现金额
 */
public class PostResponse {
    private List<PostBean> data;

    public List<PostBean> getData() {
        return data;
    }
}
