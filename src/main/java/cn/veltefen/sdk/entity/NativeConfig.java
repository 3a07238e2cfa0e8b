package cn.veltefen.sdk.entity;

/**
 * Plain holder for the native (information-flow) ad placement, read by the ad plugin; like
 * BannerConfig, every field defaults to 0.
 */
public class NativeConfig {
    /**
     * 距离底边距离
     */
    private int bottom;
    /**
     * 距离顶部距离
     */
    private int top;
    /**
     * 距离右边距离
     */
    private int right;
    /**
     * 距离左边距离
     */
    private int left;
    /**
     * 显示位置
     */
    private int gravity;
    /**
     * 广告容器高度
     */
    private int rootHeight;
    /**
     * 广告宽度
     */
    private int adWidth;
    /**
     * 广告高度
     */
    private int adHeight;

    public int getBottom() {
        return bottom;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getGravity() {
        return gravity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public int getRootHeight() {
        return rootHeight;
    }

    public void setRootHeight(int rootHeight) {
        this.rootHeight = rootHeight;
    }

    public int getAdWidth() {
        return adWidth;
    }

    public void setAdWidth(int adWidth) {
        this.adWidth = adWidth;
    }

    public int getAdHeight() {
        return adHeight;
    }

    public void setAdHeight(int adHeight) {
        this.adHeight = adHeight;
    }
}
