/*
 * Turns a play status code into a result object that carries both the code and a readable Chinese
 * message. The constructor is private, so code outside the class must go through the static create
 * factory.
 */
package cn.veltefen.sdk.entity;

public class PlayResult {

    public static final int SUCCESS = 0;
    public static final int NO_VIDEO = -1;
    public static final int LOADING = -2;
    public static final int PLAYING = -3;

    private int code;
    private String message;

    private PlayResult() {
    }

    public static PlayResult create(int code) {
        PlayResult playResult = new PlayResult();
        playResult.setCode(code);
        // Each known code gets a fixed message. Any other value, for example create(5), keeps code
        // 5 and gets the unknown-error text from the default branch. That branch is listed first
        // but only runs when no case matches.
        switch (code) {
            default:
                playResult.setMessage("未知错误");
                break;
            case NO_VIDEO:
                playResult.setMessage("当前无视频播放");
                break;
            case SUCCESS:
                playResult.setMessage("播放成功");
                break;
            case LOADING:
                playResult.setMessage("视频正在加载中...");
                break;
            case PLAYING:
                playResult.setMessage("视频正在播放中...");
                break;
        }

        return playResult;
    }

    public int getCode() {
        return code;
    }

    /**
     * Changing the code after create does not update the message, so the two can drift apart.
     */
    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
