/*
 * Data holder for one task row: user image and nick, task id, title, description, counters,
 * status, progress and reward type. Every accessor is a plain get or set.
 */
package cn.veltefen.sdk.entity.response;

public class STaskBean {
    private String userImage;
    private String taskId;
    /**
     * currentNum and targetNum are stored as strings, so any comparison or ratio must parse them
     * first; a non-numeric value would fail at that point.
     */
    private String currentNum;
    private String targetNum;
    /**
     * status and rewardType are raw ints with no defined set of values here, and both default to
     * 0.
     */
    private int status;
    private String nick;
    private String title;
    /**
     * A separate int that is not computed from currentNum and targetNum in this class, so it can
     * disagree with them.
     */
    private int progressScale;//进度条
    private String desc;
    private int rewardType;

    public int getRewardType() {
        return rewardType;
    }

    public void setRewardType(int rewardType) {
        this.rewardType = rewardType;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getCurrentNum() {
        return currentNum;
    }

    public void setCurrentNum(String currentNum) {
        this.currentNum = currentNum;
    }

    public String getTargetNum() {
        return targetNum;
    }

    public void setTargetNum(String targetNum) {
        this.targetNum = targetNum;
    }

    public int getProgressScale() {
        return progressScale;
    }

    public void setProgressScale(int progressScale) {
        this.progressScale = progressScale;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
