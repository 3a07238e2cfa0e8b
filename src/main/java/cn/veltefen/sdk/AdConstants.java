/*
 * Collects constants shared across the SDK: string tags for normal, reward and like ads, two enums
 * that track a reward ad's preload lifecycle (unknown id, init, loading, failed, cached, playing)
 * and the outcomes reported while it plays, integer codes 1 to 6 naming red pack kinds, and string
 * names for ad request, show, click and close events. None of it holds state or logic; the values
 * mean something only through the code that compares against them.
 */
package cn.veltefen.sdk;

public class AdConstants {
    /**
     * 正常广告标识
     */
    public static final String AD_NORMAL = "NORMAL";
    /**
     * 激励广告标识
     */
    public static final String AD_REWARD = "REWARD";
    /**
     * 喜欢广告标识
     */
    public static final String AD_LIKE = "LIKE";

    /**
     * 广告预加载状态
     */
    public enum RewardLoadState {
        /**
         * 未知广告id
         */
        UNKNOWN_ID,
        /**
         * 初始化
         */
        INIT,
        /**
         * 加载中
         */
        LOADING,
        /**
         * 加载失败
         */
        LOAD_FAILED,
        /**
         * 加载成功
         */
        CACHED,
        /**
         * 广告播放中
         */
        PLAYING
    }

    /**
     * 激励广告播放状态
     */
    public enum RewardPlayState {
        /**
         * 播放失败
         */
        PLAY_FAILED,
        /**
         * 播放成功
         */
        PLAY_SUCCESS,
        /**
         * 播放结束
         */
        PLAY_END,
        /**
         * 点击
         */
        PLAY_CLICK,
        /**
         * 播放广告提前关闭
         */
        PLAY_CLOSE,
        /**
         * 服务端校验激励广告结果
         */
        PLAY_REWARD_VERIFY,
        /**
         * 试玩游戏校验
         */
        TRY_PLAY_GAME_VERIFY,
        /**
         * 开屏广告播放结束
         */
        PLAY_SPLASH_OVER,
    }
    /**
     * 红包类型-随机红包
     */
    public final static int RED_PACK_RANDOM = 1;
    /**
     * 红包类型-等级红包
     */
    public final static int RED_PACK_LEVEL = 2;
    /**
     * 红包类型-小额抽奖
     */
    public final static int RED_PACK_LOTTERY_SMALL = 3;
    /**
     * 红包类型-大额抽奖
     */
    public final static int RED_PACK_LOTTERY_BIG = 4;
    /**
     * 红包类型-时间红包
     */
    public final static int RED_PACK_TIME = 5;
    /**
     * 红包类型-试玩任务红包
     */
    public final static int RED_PACK_TRY = 6;

    /**
     * Each event string equals its constant name without the AD_EVENT_ prefix, so
     * AD_EVENT_AD_CLICK holds AD_CLICK.
     */
    public static final String AD_EVENT_AD_REQ_FAIL = "AD_REQ_FAIL";
    public static final String AD_EVENT_AD_SHOW_FAIL = "AD_SHOW_FAIL";
    public static final String AD_EVENT_AD_SHOW_SUCCESS = "AD_SHOW_SUCCESS";
    public static final String AD_EVENT_AD_SHOW_END = "AD_SHOW_END";
    public static final String AD_EVENT_AD_CLICK = "AD_CLICK";
    public static final String AD_EVENT_AD_CLOSE = "AD_CLOSE";
}
