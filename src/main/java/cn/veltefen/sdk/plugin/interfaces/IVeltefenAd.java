/*
 * Declares the ad plugin contract on top of the shared init of IVeltefenPlugin. It covers reward,
 * interstitial, banner, native and splash ads, most of them looked up by a position id string. It
 * also has setters for the native and banner layout configs and lifecycle hooks that callers
 * forward from the host Activity.
 */
package cn.veltefen.sdk.plugin.interfaces;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.veltefen.sdk.entity.BannerConfig;
import cn.veltefen.sdk.entity.NativeConfig;
import cn.veltefen.sdk.entity.PlayResult;
import cn.veltefen.sdk.listener.IVeltefenAdListener;

public interface IVeltefenAd extends IVeltefenPlugin{

    //显示激励视频广告
    public PlayResult showRewardAd(String positionId, Activity activity);

    //显示插屏广告
    public void showInterstalAd(String positionId, Activity activity);

    //请求SDK权限
    void requestPermissionIfNecessary(Application application);

    //展示自定义广告
    void loadVeltefenCustomAds(int curVeltefenPolicy, String key, IVeltefenAdListener iVeltefenAdListener);

    //展示视频广告插屏
    void showAd(String positionId,Activity activity);

    //跳转应用
    void openApplication(Activity activity,String appName, String packageName, String downloadUrl);

    //显示banner广告
    public void showNativeBannerAd(String positionId, Activity activity);

    /**
     * Init also receives a NativeConfig and a BannerConfig; these setters supply them as separate
     * calls.
     */
    public void setNativeConfig(NativeConfig nativeConfig);

    public void showBaseNativeAds(LinearLayout adParent);

    public void hideBaseNativeAdView(Activity activity);

    public void hideNativeBannerView(String positionId, Activity activity);

    public void setBannerConfig(BannerConfig bannerConfig);

    //显示信息流广告
    public void showNativeAd(String positionId, Activity activity);

    public void hideNativeAdView(String positionId, Activity activity);

    public String getSplashUnitId();

    /**
     * onResume, onPause and onDestroy mirror the host Activity's lifecycle; splashDestroy is a
     * separate call for the splash ad.
     */
    public void onResume();

    public void onPause();

    public void onDestroy();
    public void splashDestroy();

    //显示开屏广告
    void showSplashAd(ViewGroup frameLayout);
}
