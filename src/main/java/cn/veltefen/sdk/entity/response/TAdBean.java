package cn.veltefen.sdk.entity.response;

/**
 * 推荐的游戏或广告；status 2 可领取，10 已领取
 */
public class TAdBean {
    private String recommendId;
    private String appName;
    private String packetName;
    private String appLogo;
    private String appDesc;
    private String bonusDesc;
    private String downloadUrl;
    private int status;

    public String getRecommendId() {
        return recommendId;
    }

    public String getAppName() {
        return appName;
    }

    public String getPacketName() {
        return packetName;
    }

    public String getAppLogo() {
        return appLogo;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public String getBonusDesc() {
        return bonusDesc;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getStatus() {
        return status;
    }
}
