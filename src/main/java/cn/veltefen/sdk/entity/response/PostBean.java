package cn.veltefen.sdk.entity.response;

/**
 * 一个提现选项；memo 为选中时的提示
 */
public class PostBean {
    private String id;
    private String amount;
    private String desc;
    private String memo;

    public String getId() {
        return id;
    }

    public String getAmount() {
        return amount;
    }

    public String getDesc() {
        return desc;
    }

    public String getMemo() {
        return memo;
    }
}
