/*
 * Aggregates one task reply: an int code, a list of STaskBean tasks, a ShareTotalTask bonus
 * progress, and a separate sign-in task.
 */
package cn.veltefen.sdk.entity.response;

import java.util.List;

public class UserTask {
    private int code;
    private List<STaskBean> taskList;
    private ShareTotalTask bonusProgress;
    /**
     * signTask is held apart from taskList, so it is not counted among the list's entries.
     */
    private STaskBean signTask;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<STaskBean> getTaskList() {
        return taskList;
    }

    public void setTaskList(List<STaskBean> taskList) {
        this.taskList = taskList;
    }

    public ShareTotalTask getBonusProgress() {
        return bonusProgress;
    }

    public void setBonusProgress(ShareTotalTask bonusProgress) {
        this.bonusProgress = bonusProgress;
    }

    public STaskBean getSignTask() {
        return signTask;
    }

    public void setSignTask(STaskBean signTask) {
        this.signTask = signTask;
    }
}
