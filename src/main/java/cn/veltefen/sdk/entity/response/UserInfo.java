package cn.veltefen.sdk.entity.response;

/**
 * 我的信息；wxOpenId 为空表示未绑定微信
 */
public class UserInfo {
    private String balance;
    private String wxOpenId;
    private String nick;
    private String userImage;
    private String inviteCode;

    public String getBalance() {
        return balance;
    }

    public String getWxOpenId() {
        return wxOpenId;
    }

    public String getNick() {
        return nick;
    }

    public String getUserImage() {
        return userImage;
    }

    public String getInviteCode() {
        return inviteCode;
    }
}
