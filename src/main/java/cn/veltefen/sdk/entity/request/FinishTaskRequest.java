package cn.veltefen.sdk.entity.request;

/**
 * 完成任务或领取现金
 */
public class FinishTaskRequest {
    private String appId;
    private String taskId;
    private int rewardType;
    private String taskLevel;
    private String gameTimeId;

    public static FinishTaskRequest create(String appId, String taskId, int rewardType, String taskLevel, String gameTimeId) {
        FinishTaskRequest request = new FinishTaskRequest();
        request.appId = appId;
        request.taskId = taskId;
        request.rewardType = rewardType;
        request.taskLevel = taskLevel;
        request.gameTimeId = gameTimeId;
        return request;
    }
}
