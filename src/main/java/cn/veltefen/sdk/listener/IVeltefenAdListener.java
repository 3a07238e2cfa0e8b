/*
 * Callback that delivers ad info as one string.
 */
package cn.veltefen.sdk.listener;

public interface IVeltefenAdListener {
    void onVeltefenAds(String adInfo);
}
