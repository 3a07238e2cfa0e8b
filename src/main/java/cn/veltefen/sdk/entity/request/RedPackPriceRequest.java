package cn.veltefen.sdk.entity.request;

/**
 * 准备拉取红包
 */
public class RedPackPriceRequest {
    private String appId;
    private int rewardType;

    public static RedPackPriceRequest create(String appId, int rewardType) {
        RedPackPriceRequest request = new RedPackPriceRequest();
        request.appId = appId;
        request.rewardType = rewardType;
        return request;
    }
}
