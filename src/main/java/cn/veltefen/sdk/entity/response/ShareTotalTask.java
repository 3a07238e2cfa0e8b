package cn.veltefen.sdk.entity.response;

/**
 * 现金分红进度；status 1 可领取，10 已领取
 */
public class ShareTotalTask {
    private String taskId;
    private int progressScale;
    private int status;

    public String getTaskId() {
        return taskId;
    }

    public int getProgressScale() {
        return progressScale;
    }

    public int getStatus() {
        return status;
    }
}
