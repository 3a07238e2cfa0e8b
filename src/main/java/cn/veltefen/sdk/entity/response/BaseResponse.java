package cn.veltefen.sdk.entity.response;

/**
 * 通用结果：服务端自己的 code 和 msg，完成任务时带奖励
 */
public class BaseResponse {
    private int code;
    private String msg;
    private Reward reward;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Reward getReward() {
        return reward;
    }

    /**
     * 奖励
     */
    public static class Reward {
        private int integral;

        public int getIntegral() {
            return integral;
        }
    }
}
