package cn.veltefen.sdk.entity.response;

import java.util.List;

/**
 * 邀请任务列表和邀请分享的内容
 */
public class ShareTask {
    private List<STaskBean> taskList;
    private String appUrl;
    private String inviteTitle;
    private String inviteDesc;

    public List<STaskBean> getTaskList() {
        return taskList;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public String getInviteTitle() {
        return inviteTitle;
    }

    public String getInviteDesc() {
        return inviteDesc;
    }
}
