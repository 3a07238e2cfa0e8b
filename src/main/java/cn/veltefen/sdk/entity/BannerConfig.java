/*
 * Mutable holder for where a banner sits: four edge offsets (bottom, right, left, top) and a
 * gravity value. Each field is an int that stays 0 until its setter runs. No method validates or
 * converts anything, so every getter returns exactly what its setter last stored.
 */
package cn.veltefen.sdk.entity;

public class BannerConfig {
    /**
     * 距离底边距离
     */
    private int bannerBottom;
    /**
     * 距离右边距离
     */
    private int bannerRight;
    /**
     * 距离左边距离
     */
    private int bannerLeft;
    /**
     * 距离顶部距离
     */
    private int bannerTop;
    /**
     * 显示位置
     */
    private int bannerGravity;

    public int getBannerBottom() {
        return bannerBottom;
    }

    public void setBannerBottom(int bannerBottom) {
        this.bannerBottom = bannerBottom;
    }

    public int getBannerRight() {
        return bannerRight;
    }

    public void setBannerRight(int bannerRight) {
        this.bannerRight = bannerRight;
    }

    public int getBannerLeft() {
        return bannerLeft;
    }

    public void setBannerLeft(int bannerLeft) {
        this.bannerLeft = bannerLeft;
    }

    public int getBannerTop() {
        return bannerTop;
    }

    public void setBannerTop(int bannerTop) {
        this.bannerTop = bannerTop;
    }

    public int getBannerGravity() {
        return bannerGravity;
    }

    /**
     * Gravity is stored as a raw int with no range check, so any value passes through unchanged.
     */
    public void setBannerGravity(int bannerGravity) {
        this.bannerGravity = bannerGravity;
    }
}
