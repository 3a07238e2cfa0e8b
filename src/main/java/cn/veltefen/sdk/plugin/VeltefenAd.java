/*
 * Singleton facade over an ad plugin: init loads an IVeltefenAd implementation by class name
 * through reflection, then hands it the init response, application, activity and the native and
 * banner configs. Most other methods forward to that plugin only when it is loaded and otherwise
 * do nothing; the two value-returning methods fall back to a PlayResult built from NO_VIDEO or to
 * an empty splash unit id. Lifecycle calls (onResume, onPause, onDestroy) and splash display and
 * teardown are relayed to the plugin the same way.
 */
package cn.veltefen.sdk.plugin;

import android.app.Activity;
import android.app.Application;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.veltefen.sdk.entity.BannerConfig;
import cn.veltefen.sdk.entity.NativeConfig;
import cn.veltefen.sdk.entity.PlayResult;
import cn.veltefen.sdk.entity.response.InitResponse;
import cn.veltefen.sdk.listener.IVeltefenAdListener;
import cn.veltefen.sdk.plugin.interfaces.IVeltefenAd;

public class VeltefenAd extends VeltefenBase {
    private static final VeltefenAd instance = new VeltefenAd();
    /**
     * Null until a successful init; while null, every forwarding method becomes a no-op.
     */
    private IVeltefenAd ad;

    public static VeltefenAd getInstance() {
        return instance;
    }

    @Override
    public boolean init(InitResponse res, String pluginName, Application application, Activity activity, NativeConfig config, BannerConfig bannerConfig) {
        try {
            Class cls = Class.forName(pluginName);
            ad = (IVeltefenAd) cls.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // Runs only after the cast succeeded; an exception thrown by the plugin's own init is not
        // caught here and reaches the caller, with ad already set.
        ad.init(res, application, activity, config, bannerConfig);
        return true;
    }

    /*展示广告,激励广告*/
    @Deprecated
    public PlayResult showRewardAd(String positionId, Activity activity) {
        Log.d("VeltefenAd", "观看的广告id为：" + positionId);
        return  ad != null ? ad.showRewardAd(positionId, activity): PlayResult.create(PlayResult.NO_VIDEO);
    }

    /*展示广告,插屏广告*/
    @Deprecated
    public  PlayResult showFullAd(String positionId, Activity activity) {
        Log.d("VeltefenAd", "观看的广告id为：" + positionId);
        return  PlayResult.create(PlayResult.NO_VIDEO);
    }

    public String getSplashUnitId() {
        // Returns an empty string, not null, when no plugin is loaded, so callers can test the
        // result with isEmpty.
        return ad != null ? ad.getSplashUnitId() : "";
    }

    public void showAd(final String positionId, Activity activity) {
        if (ad != null) {
            ad.showAd(positionId, activity);
        }
    }

    public void showBaseNativeAds(LinearLayout container) {
        if (ad != null) {
            ad.showBaseNativeAds(container);
        }
    }

    public void showNativeBannerAd(final String positionId, Activity activity) {
        if (ad != null) {
            ad.showNativeBannerAd(positionId, activity);
        }
    }

    public void showInterstalAd(String positionId, Activity activity) {
        if (ad != null) {
            ad.showInterstalAd(positionId, activity);
        }
    }

    public void hideBaseNativeAdView(Activity activity) {
        if (ad != null) {
            ad.hideBaseNativeAdView(activity);
        }
    }

    /*展示广告,横屏视频*/
    @Deprecated
    public void showFullScreenVideoAd(String positionId, Activity activity) {
    }

    /**
     * Calls made before init are dropped, so in that case the plugin starts with the config passed
     * to init.
     */
    public void setNativeConfig(NativeConfig nativeConfig) {
        if (ad != null) {
            ad.setNativeConfig(nativeConfig);
        }
    }

    public void setBannerConfig(BannerConfig bannerConfig) {
        if (ad != null) {
            ad.setBannerConfig(bannerConfig);
        }
    }

    public void showNativeAd(String positionId, Activity activity) {
        if (ad != null) {
            ad.showNativeAd(positionId, activity);
        }
    }

    public void hideNativeAdView(String positionId, Activity activity) {
        if (ad != null) {
            ad.hideNativeAdView(positionId, activity);
        }
    }

    public void openApplication(String appName, String packageName, Activity activity, String downloadUrl) {
        if (ad != null) {
            // The argument order changes here: the plugin receives activity first, then appName,
            // packageName and downloadUrl.
            ad.openApplication(activity, appName, packageName, downloadUrl);
        }
    }

    /**
     * Goes to the plugin's loadVeltefenCustomAds; without a plugin the listener is never called
     * back.
     */
    public void loadVeltefenAds(int adType, String positionId, IVeltefenAdListener listener) {
        if (ad != null) {
            ad.loadVeltefenCustomAds(adType, positionId, listener);
        }
    }

    public void hideNativeBannerView(String positionId, Activity activity) {
        if (ad != null) {
            ad.hideNativeBannerView(positionId, activity);
        }
    }

    public void requestPermissionIfNecessary(Application application) {
        if (ad != null) {
            ad.requestPermissionIfNecessary(application);
        }
    }

    public void onDestroy() {
        if (ad != null) {
            ad.onDestroy();
        }
    }

    public void onResume() {
        if (ad != null) {
            ad.onResume();
        }
    }

    public void onPause() {
        if (ad != null) {
            ad.onPause();
        }
    }

    public void showSplashAd(ViewGroup contailer) {
        if (ad != null) {
            ad.showSplashAd(contailer);
        }
    }

    public void splashDestroy() {
        if (ad != null) {
            ad.splashDestroy();
        }
    }
}
