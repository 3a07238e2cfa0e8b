package cn.veltefen.sdk.entity.request;

/**
 * 推荐的游戏或广告：num 为个数或类型，position 为位置
 */
public class TadsRequest {
    private String appId;
    private int num;
    private String position;

    public static TadsRequest create(String appId, int num, String position) {
        TadsRequest request = new TadsRequest();
        request.appId = appId;
        request.num = num;
        request.position = position;
        return request;
    }
}
