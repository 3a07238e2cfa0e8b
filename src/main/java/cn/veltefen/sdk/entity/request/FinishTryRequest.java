package cn.veltefen.sdk.entity.request;

/**
 * 试玩完成或点击的推荐
 */
public class FinishTryRequest {
    private String appId;
    private String recommendId;

    public static FinishTryRequest create(String appId, String recommendId) {
        FinishTryRequest request = new FinishTryRequest();
        request.appId = appId;
        request.recommendId = recommendId;
        return request;
    }
}
