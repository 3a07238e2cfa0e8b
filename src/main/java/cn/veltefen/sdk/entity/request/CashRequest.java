package cn.veltefen.sdk.entity.request;

/**
 * 提现
 */
public class CashRequest {
    private String appId;
    private String openId;
    private String cashId;
    private String amount;

    public static CashRequest create(String appId, String openId, String cashId, String amount) {
        CashRequest request = new CashRequest();
        request.appId = appId;
        request.openId = openId;
        request.cashId = cashId;
        request.amount = amount;
        return request;
    }
}
