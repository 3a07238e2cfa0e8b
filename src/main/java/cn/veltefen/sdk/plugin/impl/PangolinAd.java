/*
 * Connects a game's ad slots to the AnyThink ad SDK for rewarded video, interstitial, native feed,
 * native banner and splash ads, and reports each ad step through VeltefenEvent and the Veltefen
 * instance. init must run first. It builds the maps from game slot IDs to platform slot IDs and
 * StateAd entries, starts the SDK, and starts a background HandlerThread whose handler re-posts
 * itself every load interval to preload ads. The show methods resolve a game slot ID to its
 * platform ID, look up the shared StateAd, and either show its cached ad or start a new load. Each
 * StateAd carries a load state that load callbacks, show calls and the periodic loader all read
 * and write. The native and banner overlay layouts live in fields, so hide and show calls reuse
 * them.
 */
package cn.veltefen.sdk.plugin.impl;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.veltefen.sdk.AdConstants;
import cn.veltefen.sdk.Veltefen;
import cn.veltefen.sdk.entity.BannerConfig;
import cn.veltefen.sdk.entity.NativeConfig;
import cn.veltefen.sdk.entity.PlayResult;
import cn.veltefen.sdk.entity.response.InitResponse;
import cn.veltefen.sdk.listener.IVeltefenAdListener;
import cn.veltefen.sdk.plugin.VeltefenEvent;
import cn.veltefen.sdk.plugin.impl.Utils.VeltefenUtils;
import cn.veltefen.sdk.plugin.interfaces.IVeltefenAd;
import cn.veltefen.sdk.utils.Logger;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.anythink.nativead.banner.api.ATNativeBannerConfig;
import com.anythink.nativead.banner.api.ATNativeBannerListener;
import com.anythink.nativead.banner.api.ATNativeBannerSize;
import com.anythink.nativead.banner.api.ATNativeBannerView;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.facebook.drawee.backends.pipeline.Fresco;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PangolinAd implements IVeltefenAd {

    /**
     * Request success and request failure share one event name here. Only the four-argument
     * gtEvent, with its code and result properties, tells the two outcomes apart in what is sent.
     */
    private static final String GT_AD_REQUEST_SUCCESS = "gt_ad_request";
    private static final String GT_AD_REQUEST_FAIL = "gt_ad_request";
    /**
     * Event names sent through VeltefenEvent.sendEvent by the gtEvent helpers, one for each step
     * of an ad's life.
     */
    private static final String GT_AD_SHOW_SUCCESS = "gt_ad_show";
    private static final String GT_AD_SHOW_END = "gt_ad_show_end";
    private static final String GT_AD_SHOW_FAIL = "gt_ad_show_fail";
    private static final String GT_AD_CLICK = "gt_ad_click";
    private static final String GT_AD_BUTTON_CLICK = "gt_ad_button_click";
    private static final String GT_AD_CLOSE = "gt_ad_close";

    /**
     * Holds one StateAd per platform slot ID, filled in init. When several game slots map to one
     * platform ID, only the first slot's StateAd is kept. The load thread iterates this map while
     * load callbacks put entries into it.
     */
    private Map<String, StateAd> ads;
    /**
     * Maps game slot ID to platform slot ID. The show methods and the native and banner loaders
     * resolve their platform ID through this map.
     */
    private Map<String, String> pangolinSlotIds;
    /**
     * Background thread whose looper runs the periodic preload handler. onDestroy quits it.
     */
    private HandlerThread loadThread;
    private Handler loadHandler;
    /**
     * Margins, gravity and sizes for the feed ad. setNativeConfig can replace it, and it is read
     * again on each reload.
     */
    private NativeConfig nativeConfig;
    /**
     * Margins and gravity for the banner. setBannerConfig can replace it, and the next banner
     * reload reads it.
     */
    private BannerConfig bannerConfig;

    // 第三方广告商sdk原生广告对象
    private NativeAd mNativeAd;
    /**
     * Banner view from the most recent loadNativeBannerAd call. Each call replaces it with a new
     * view.
     */
    private ATNativeBannerView mBannerView;
    /**
     * Caller-supplied layout that last received the native ad view through showBaseNativeAds. It
     * is cleared before the view moves anywhere else.
     */
    private LinearLayout baseNativeLayout;

    // 第三方广告商sdk原生广告控件视图
    private ATNativeAdView anyThinkNativeAdView;

    //原生广告控件，存放原生广告控件视图
    private ATNative atNative;

    /**
     * Set once the periodic loader has posted the first feed ad load, so later ticks skip it. The
     * shown code never resets it, so later feed loads come from the hide methods.
     */
    private boolean nativeLoaded = false;
    /**
     * Game slot remembered by loadNativeAd, so hideBaseNativeAdView, which receives no slot ID,
     * can reload the same slot.
     */
    private String nativeSlotId; //信息流广告的游戏广告位ID

    /**
     * Once-only guard for the banner in the periodic loader, working like nativeLoaded.
     */
    private boolean bannerLoaded = false;
    /**
     * Count of hide calls, shared by hideNativeAdView and hideBaseNativeAdView. The third hide
     * triggers a reload and sets it back to 0.
     */
    private int native_show_times = 0;
    /**
     * Time in milliseconds of the last counted rewarded play start. The 14-second checks in
     * StateAd.showAd measure against it for every slot.
     */
    private long rewardVideoAd_show_time = 0;
    /**
     * A separate StateAd for each game slot ID. gtEvent uses it only to read the ad type and
     * position.
     */
    private Map<String, StateAd> allAds; //游戏广告位ID对应的广告
    /**
     * Container the splash ad renders into. loadSplashAd builds it and showSplashAd attaches it.
     */
    private FrameLayout container;
    private ATSplashAd splashAd;
    /**
     * Platform slot ID of the SPLASH slot, written by the periodic loader.
     */
    private String splashUnitId;
    /**
     * Group passed to showSplashAd. splashDestroy clears all of its children.
     */
    private ViewGroup viewContoller;
    /**
     * Turns true once the splash ad loads or reports no ad. After that, the periodic loader stops
     * building new splash ads.
     */
    private boolean splashAdisLoad = false;
    /**
     * Overlay on the activity content view that shows the feed ad. It is created on the first
     * showNativeAd call.
     */
    private FrameLayout newsLayout;
    /**
     * Overlay on the activity content view that holds the banner. It is created on the first
     * banner load and stays hidden until showNativeBannerAd.
     */
    private FrameLayout nativeBannerLayout;

    /**
     * Stores both configs, builds the slot maps from the server response, starts the ad SDK, then
     * starts the preload loop. The loop handler is posted once right away and re-posts itself
     * after every pass, so preloading continues until onDestroy quits the thread.
     */
    @Override
    public void init(InitResponse response, Application application, Activity activity,
                     NativeConfig config, BannerConfig banner) {

        this.bannerConfig = banner;
        this.nativeConfig = config;

        ResUtils.getInstance(activity);
        Fresco.initialize(activity);
        ads = new ConcurrentHashMap<>();
        pangolinSlotIds = new HashMap<>();
        allAds = new HashMap<>();
        // Each response slot goes into allAds and pangolinSlotIds under its game slot ID. ads gets
        // one entry per distinct platform ID, and the first slot with that ID wins.
        for (int i = 0; i < response.getSlots().size(); i++) {
            allAds.put(response.getSlots().get(i).getGameSlotId(), new StateAd(response.getSlots().get(i)));
            pangolinSlotIds.put(response.getSlots().get(i).getGameSlotId(), response.getSlots().get(i).getPangolinSlotId());
            if (!ads.containsKey(response.getSlots().get(i).getPangolinSlotId()))
                ads.put(response.getSlots().get(i).getPangolinSlotId(), new StateAd(response.getSlots().get(i)));
        }
        // The SDK starts with the platform app ID and key from the response, with network debug
        // logging turned on.
        com.anythink.core.api.ATSDK.init(application, response.getPlatformAppId(), response.getPlatformAppKey());
        com.anythink.core.api.ATSDK.setNetworkLogDebug(true);
        Logger.d("聚合SDK版本为：" + com.anythink.core.api.ATSDK.getSDKVersionName());

        loadThread = new HandlerThread(getClass().getSimpleName());
        loadThread.start();
        loadHandler = new Handler(loadThread.getLooper()) {

            @Override
            public void handleMessage(Message msg) {
                // Counts rewarded loads started in this pass. Each rewarded entry adds at most
                // one, since the two checks below need different states and loadAd either returns
                // early or sets LOADING.
                int count = 0;
                for (StateAd ad : ads.values()) {
                    // Non-rewarded slots are dispatched by their adStyle string. Styles other than
                    // the four handled here are ignored.
                    if (!ad.slot.getAdStyle().equals("REWARD")) {
                        if (ad.slot.getAdStyle().equals("BANNER")) {
                            //封装banner广告展示
                            if (!bannerLoaded) {
                                if (bannerConfig == null) {
                                    Logger.d("Banner广告配置缺失");
                                } else {
                                    // The flag is set before the load is posted, so later ticks
                                    // post nothing more even while the UI-thread load is still
                                    // pending.
                                    bannerLoaded = true;

                                    // View work must run on the UI thread, so the load is posted
                                    // to the activity. loadNativeBannerAd resolves the game slot
                                    // ID back to its platform ID itself.
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadNativeBannerAd(ad.slot.getGameSlotId(), activity,
                                                    bannerConfig.getBannerBottom(),
                                                    bannerConfig.getBannerTop(),
                                                    bannerConfig.getBannerRight(),
                                                    bannerConfig.getBannerLeft(),
                                                    bannerConfig.getBannerGravity());
                                        }
                                    });
                                }
                            }
                        } else if (ad.slot.getAdStyle().equals("INFORMATION")) {
                            //信息流广告
                            if (!nativeLoaded) {
                                if (nativeConfig == null) {
                                    Logger.d("信息流广告配置缺失！");
                                } else {
                                    nativeLoaded = true;

                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadNativeAd(ad.slot.getGameSlotId(), activity,
                                                    nativeConfig.getBottom(),
                                                    nativeConfig.getTop(),
                                                    nativeConfig.getRight(),
                                                    nativeConfig.getLeft(),
                                                    nativeConfig.getGravity(),
                                                    nativeConfig.getRootHeight(),
                                                    nativeConfig.getAdWidth(),
                                                    nativeConfig.getAdHeight());
                                        }
                                    });
                                }
                            }

                        } else if (ad.slot.getAdStyle().equals("SPLASH")) {

                            // Rewritten on every tick for the SPLASH entry, so getSplashUnitId
                            // returns the latest configured ID.
                            splashUnitId = ad.slot.getPangolinSlotId();

                            // Until splashAdisLoad turns true, each tick calls loadSplashAd again,
                            // which builds a new container and a new splash ad object. This call
                            // runs on the load thread.
                            if (!splashAdisLoad) {
                                loadSplashAd(activity, splashUnitId);
                            }
                        } else if (ad.slot.getAdStyle().equals("INTERACTION")) {

                            // An interstitial load is posted on every tick. loadInterstitialAd
                            // returns early when an existing instance is ready or its state is
                            // LOADING.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadInterstitialAd(activity, ad);
                                }
                            });

                        }
                    } else {//激励视频广告
                        // INIT and LOAD_FAILED entries get a new load.
                        if (ad.state == AdConstants.RewardLoadState.INIT ||
                                ad.state == AdConstants.RewardLoadState.LOAD_FAILED) {
                            loadAd(activity, ad);
                            count++;
                        }

                        // A CACHED entry whose ad is no longer ready, for example after being
                        // shown, is also reloaded.
                        if (ad.state == AdConstants.RewardLoadState.CACHED && !ad.rewardVideoAd.isAdReady()) {
                            loadAd(activity, ad);
                            count++;
                        }
                        // After three rewarded loads in one pass the loop stops. The remaining
                        // entries, including non-rewarded ones, wait for the next tick, and map
                        // iteration order decides which entries those are.
                        if (count == 3) break;
                    }
                }

                // Reschedules the next pass. The interval is in seconds, so an interval of 30
                // becomes a delay of 30000 ms.
                loadHandler.sendEmptyMessageDelayed(0, response.getLoadAdInterval() * 1000);
            }
        };
        // The first pass runs as soon as the looper picks up this message.
        loadHandler.sendEmptyMessage(0);
    }

    /**
     * Turns the state of the slot's shared StateAd into a PlayResult. CACHED shows the ad and
     * returns SUCCESS. UNKNOWN_ID, INIT and LOAD_FAILED start a load and return NO_VIDEO. PLAYING
     * returns PLAYING, and every other state, such as LOADING, returns LOADING. A slot with no
     * StateAd returns NO_VIDEO. The method is synchronized on this object, as loadAd and
     * loadInterstitialAd are.
     */
    @Override
    public synchronized PlayResult showRewardAd(String gameSlotId, Activity activity) {
        // Keeps its initial value when the game slot has no mapping.
        String platformId = "";
        for (String key : pangolinSlotIds.keySet()) {
            if (gameSlotId.equals(key)) {
                platformId = pangolinSlotIds.get(key);
                break;
            }
        }
        StateAd ad = ads.get(platformId);

        if (ad == null) return PlayResult.create(PlayResult.NO_VIDEO);
        if (ad.state == AdConstants.RewardLoadState.CACHED) {
            // SUCCESS only means a show was requested. StateAd.showAd checks readiness again on
            // the UI thread and reloads if the ad is not ready.
            ad.showAd(activity, ad, gameSlotId);
            return PlayResult.create(PlayResult.SUCCESS);
        } else if (ad.state == AdConstants.RewardLoadState.UNKNOWN_ID ||
                ad.state == AdConstants.RewardLoadState.INIT ||
                ad.state == AdConstants.RewardLoadState.LOAD_FAILED) {
            loadAd(activity, ad);
            return PlayResult.create(PlayResult.NO_VIDEO);
        } else if (ad.state == AdConstants.RewardLoadState.PLAYING) {
            return PlayResult.create(PlayResult.PLAYING);
        }

        return PlayResult.create(PlayResult.LOADING);
    }

    /**
     * Plays a rewarded ad with user feedback. It checks the slot ID and the network, toasting on
     * failure, and sends the button click event. It then shows this slot's ad if it is ready, or
     * falls back to showNextAd, which plays any other ready rewarded ad but reports it under the
     * requested slot ID.
     */
    @Override
    public void showAd(String slotId, Activity activity) {
        Logger.d("showAd: 调用了showAd");
        if (TextUtils.isEmpty(slotId)) {
            Logger.d("广告位ID不能为空哦");
            Toast.makeText(activity, "广告位ID不能为空哦！！", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!isNetworkConnected(activity)) {
            Logger.d("网络异常");
            Toast.makeText(activity, "亲，网络在开小差哦，请稍后再试!", Toast.LENGTH_SHORT).show();
            return;
        }

        String platformId = "";

        for (String key : pangolinSlotIds.keySet()) {
            if (slotId.equals(key)) {
                platformId = pangolinSlotIds.get(key);
                break;
            }
        }

        // A missing mapping is only logged here. The null check on the StateAd below is what stops
        // the call.
        if (TextUtils.isEmpty(platformId)) {

            Logger.d("没有找到对应的第三方广告ID");
        }
        StateAd ad = ads.get(platformId);

        if (ad == null) {
            Logger.d("showAd为null");
            Toast.makeText(activity, "play error-->server ad params config error!", Toast.LENGTH_SHORT).show();
            return;
        }

        // The button click event is sent before readiness is known, so it is counted even when
        // nothing plays.
        gtEvent(GT_AD_BUTTON_CLICK, slotId);

        // A StateAd has no rewarded instance until a rewarded load for it has succeeded.
        if (ad.rewardVideoAd == null) {
            showNextAd(activity, slotId);
        } else {

            // Starts a reload for this slot and at once tries the other slots. The reload does not
            // finish within this call.
            if (!ad.rewardVideoAd.isAdReady()) {
                loadAd(activity, ad);
                showNextAd(activity, slotId);
            } else {
                ad.showAd(activity, ad, slotId);
            }
        }
    }

    /**
     * Shows the slot's interstitial when an instance exists and the StateAd is not LOADING.
     * showATInterstitial checks readiness itself on the UI thread and reloads when the ad is not
     * ready.
     */
    @Override
    public void showInterstalAd(String slotId, Activity activity) {

        Logger.d("开始展示插屏广告");
        if (!isNetworkConnected(activity)) {
            Toast.makeText(activity, "亲，网络在开小差哦，请稍后再试!", Toast.LENGTH_SHORT).show();
            return;
        }

        String platformId = "";

        // Unlike showAd, this loop does not break. Keys are unique, so the result is the same.
        for (String key : pangolinSlotIds.keySet()) {
            if (slotId.equals(key)) {
                platformId = pangolinSlotIds.get(key);
            }
        }
        StateAd ad = ads.get(platformId);

        if (ad == null) {
            Toast.makeText(activity, "play error-->server ad params config error!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (ad.state == AdConstants.RewardLoadState.LOADING) {
            Toast.makeText(activity, "the ad is loading", Toast.LENGTH_SHORT).show();
            return;
        }

        if (ad.atInterstitialAd != null) {
            ad.showATInterstitial(activity, ad, slotId);
        } else {
            Logger.d("插屏广告为空");
        }
    }

    /**
     * Creates a new interstitial for the StateAd's platform slot and starts loading it. It does
     * nothing when an existing instance is already ready or the state is LOADING. The new instance
     * is stored on the StateAd only when the load succeeds, so a failed load leaves any earlier
     * instance in place.
     */
    private synchronized void loadInterstitialAd(final Activity activity, StateAd ad) {

        Logger.d("开始加载插屏广告");
        if (ad.atInterstitialAd != null) {
            if (ad.atInterstitialAd != null && ad.atInterstitialAd.isAdReady()) {
                Logger.d("广告已经准备好，无需加载");
                return;
            }

            if (ad.state == AdConstants.RewardLoadState.LOADING) {
                Logger.d("广告正在加载中，请等待...");
                return;
            }
        }

        // LOADING is set before the request, so other callers hit the guard above while the
        // request is in flight.
        ad.state = AdConstants.RewardLoadState.LOADING;
        final ATInterstitial atInterstitial = createInterstitialAd(activity, ad);
        atInterstitial.load();
        // This listener covers the load phase. showATInterstitial replaces it with a play-phase
        // listener before showing.
        atInterstitial.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                ad.state = AdConstants.RewardLoadState.CACHED;
                gtEvent(GT_AD_REQUEST_SUCCESS, ad.slot.getGameSlotId(), "0", "成功");
                // The instance is kept only on success. This is what lets showInterstalAd treat
                // the slot as playable.
                ad.atInterstitialAd = atInterstitial;
                ads.put(ad.slot.getPangolinSlotId(), ad);
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                ad.state = AdConstants.RewardLoadState.LOAD_FAILED;
                gtEvent(GT_AD_REQUEST_FAIL, ad.slot.getGameSlotId(), adError.getCode(), "失败");
                // The failure goes to the Veltefen instance with code 201 and the SDK's error
                // text, and the load state change is reported as LOAD_FAILED.
                Veltefen.getInstance().adEvent(ad.slot.getGameSlotId(), "AD_REQ_FAIL", 201, adError.getDesc());
                Veltefen.getInstance().onRewardAdLoadStateChanged(ad.slot.getGameSlotId(), AdConstants.RewardLoadState.LOAD_FAILED);
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo adInfo) {

            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo entity) {

            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo entity) {
                // In this load-phase listener, only video start sends an event, the show event.
                gtEvent(GT_AD_SHOW_SUCCESS, ad.slot.getGameSlotId());
            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo entity) {

            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {

            }

            @Override
            public void onInterstitialAdClose(ATAdInfo entity) {

            }
        });
    }

    /**
     * 展示banner广告
     */
    @Override
    public void showNativeBannerAd(final String slotId, final Activity activity) {
        // Only unhides the banner layout that loadNativeBannerAd built and left GONE; nothing is
        // loaded here. The network and slot checks run first, so an offline or unmapped call
        // leaves the banner hidden.
        if (!isNetworkConnected(activity)) {
            Toast.makeText(activity, "亲，网络在开小差哦，请稍后再试!", Toast.LENGTH_SHORT).show();
            return;
        }

        String platformId = "";

        for (String key : pangolinSlotIds.keySet()) {
            if (slotId.equals(key)) {
                platformId = pangolinSlotIds.get(key);
            }
        }

        if (TextUtils.isEmpty(platformId)) {
            Toast.makeText(activity, "广告位ID不匹配", Toast.LENGTH_SHORT).show();
            return;
        }

        // If no banner load has run yet, no layout exists and the call does nothing.
        if (nativeBannerLayout != null) {
            //当前banner广告已经加载之后
            nativeBannerLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a new auto-sized native banner view for the slot's platform ID, places it in a hidden
     * full-width overlay on the activity content view, and starts the load. The overlay is created
     * once, with the margins and gravity of the first call; later calls reuse it and only swap the
     * banner view. Any exception is printed and swallowed.
     */
    public void loadNativeBannerAd(final String slotId, final Activity activity,
                                   final int bottom, final int top, final int right, final int left, final int gravity) {
        try {
            Logger.d("开始加载banner广告");

            if (!isNetworkConnected(activity)) {
                Toast.makeText(activity, "亲，网络在开小差哦，请稍后再试!", Toast.LENGTH_SHORT).show();
                return;
            }

            String platformId = "";

            for (String key : pangolinSlotIds.keySet()) {
                if (slotId.equals(key)) {
                    platformId = pangolinSlotIds.get(key);
                }
            }


            mBannerView = new ATNativeBannerView(activity);
            ATNativeBannerConfig atNativeBannerConfig = new ATNativeBannerConfig();
            atNativeBannerConfig.bannerSize = ATNativeBannerSize.BANNER_SIZE_AUTO;
            mBannerView.setBannerConfig(atNativeBannerConfig);
            mBannerView.setUnitId(platformId);

            // The content view is the FrameLayout under the window decor, so overlays added to it
            // sit above the activity's own layout.
            FrameLayout decorView = activity.getWindow().getDecorView().findViewById(ResUtils.id(activity, android.R.id.content));

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // Horizontal centering is always added, so a gravity of Gravity.BOTTOM places the
            // banner at bottom center.
            params.gravity = gravity | Gravity.CENTER_HORIZONTAL;
            params.setMargins(left, top, right, bottom);

            // These layout params apply only when the overlay is first built. Later margin or
            // gravity values do not move it.
            if (nativeBannerLayout == null) {
                nativeBannerLayout = new FrameLayout(activity);
                nativeBannerLayout.setBackgroundColor(Color.TRANSPARENT);
                nativeBannerLayout.setLayoutParams(params);
                decorView.addView(nativeBannerLayout);
            }
            // Removing the previous banner first keeps a single banner view in the overlay. The
            // overlay stays GONE until showNativeBannerAd.
            nativeBannerLayout.removeAllViews();
            nativeBannerLayout.setVisibility(View.GONE);

            // The banner gets a fixed 50 dp height through dip2px. At density 3.0 that is 150 px.
            nativeBannerLayout.addView(mBannerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip2px(activity, 50)));

            mBannerView.setAdListener(new ATNativeBannerListener() {
                @Override
                public void onAdLoaded() {
                    gtEvent(GT_AD_REQUEST_SUCCESS, slotId, "0", "成功");
                }

                @Override
                public void onAdError(String s) {

                    gtEvent(GT_AD_REQUEST_FAIL, slotId, s, "失败");
                    Veltefen.getInstance().adEvent(slotId, "AD_REQ_FAIL", 201, s);
                    // A banner failure is reported through the same load-state callback used for
                    // rewarded ads, with LOAD_FAILED.
                    Veltefen.getInstance().onRewardAdLoadStateChanged(slotId, AdConstants.RewardLoadState.LOAD_FAILED);
                }

                @Override
                public void onAdClick(ATAdInfo atAdInfo) {

                    gtEvent(GT_AD_CLICK, slotId);
                    Veltefen.getInstance().adEvent(slotId, "AD_CLICK", 0, null);

                    Veltefen.getInstance().onRewardAdPlayStateChanged(slotId, AdConstants.RewardPlayState.PLAY_CLICK, false, 0, null);
                }

                @Override
                public void onAdClose() {

                    gtEvent(GT_AD_CLOSE, slotId);
                    Veltefen.getInstance().adEvent(slotId, "AD_CLOSE", 0, null);


                }

                @Override
                public void onAdShow(ATAdInfo atAdInfo) {

                    // 用户看到算一次播放（展示）
                    gtEvent(GT_AD_SHOW_SUCCESS, slotId);

                    Veltefen.getInstance().adEvent(slotId, "AD_SHOW_SUCCESS", 0, null);
                    // A banner impression is reported as PLAY_SUCCESS through the same play-state
                    // callback used for rewarded video.
                    Veltefen.getInstance().onRewardAdPlayStateChanged(slotId, AdConstants.RewardPlayState.PLAY_SUCCESS, false, 0, null);


                }

                @Override
                public void onAutoRefresh(ATAdInfo atAdInfo) {

                }

                @Override
                public void onAutoRefreshFail(String s) {

                }
            });

            mBannerView.loadAd(null);
        } catch (Throwable t) {
            t.printStackTrace();
        }


    }


    /**
     * 展示信息流广告
     */
    @Override
    public void showNativeAd(final String slotId, final Activity activity) {

        // Moves the loaded feed ad view into the newsLayout overlay and shows it; nothing is
        // loaded here. The base layout is cleared first because a View can have only one parent,
        // and addView throws if the view is still attached elsewhere. The overlay is built once,
        // with the height, margins and gravity from nativeConfig.
        if (nativeConfig == null) {

            Logger.d("广告配置信息未完善");
            return;
        }

        if (baseNativeLayout != null)
            baseNativeLayout.removeAllViews();

        if (!isNetworkConnected(activity)) {
            Toast.makeText(activity, "亲，网络在开小差哦，请稍后再试!", Toast.LENGTH_SHORT).show();
            return;
        }

        String platformId = "";

        for (String key : pangolinSlotIds.keySet()) {
            if (slotId.equals(key)) {
                platformId = pangolinSlotIds.get(key);
            }
        }

        // An unmapped slot stops here with a toast. The platform ID is not used further in this
        // method.
        if (TextUtils.isEmpty(platformId)) {
            Toast.makeText(activity, "广告位ID不匹配", Toast.LENGTH_SHORT).show();
            return;
        }

        FrameLayout decorView = activity.getWindow().getDecorView().findViewById(ResUtils.id(activity, android.R.id.content));

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, nativeConfig.getRootHeight());
        params.gravity = nativeConfig.getGravity() | Gravity.CENTER_HORIZONTAL;
        params.setMargins(nativeConfig.getLeft(), nativeConfig.getTop(), nativeConfig.getRight(), nativeConfig.getBottom());

        if (newsLayout == null) {
            newsLayout = new FrameLayout(activity);
            newsLayout.setBackgroundColor(Color.TRANSPARENT);
            newsLayout.setLayoutParams(params);
            decorView.addView(newsLayout);
        }

        // Clearing first keeps at most the current ad view in the overlay. If no ad view exists
        // yet, the overlay stays empty but is still made visible.
        newsLayout.removeAllViews();
        if (anyThinkNativeAdView != null)
            newsLayout.addView(anyThinkNativeAdView);
        newsLayout.setVisibility(View.GONE);

        if (newsLayout != null) {
            newsLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 展示信息流广告
     *
     * @param mainLayout 承载广告的布局
     */
    @Override
    public void showBaseNativeAds(LinearLayout mainLayout) {
        // Hands the ad view to a caller's layout. The old base layout and the overlay are cleared
        // first, so the view has no parent when it is added. The given layout is kept so later
        // hide and show calls can detach the view again.
        if (mainLayout == null) {
            Logger.d("main layout is null!!");
            return;
        }
        if (baseNativeLayout != null)
            baseNativeLayout.removeAllViews();
        baseNativeLayout = mainLayout;
        if (newsLayout != null)
            newsLayout.removeAllViews();

        if (anyThinkNativeAdView != null)
            baseNativeLayout.addView(anyThinkNativeAdView);


    }


    /**
     * Requests a feed ad for the slot and renders it into the shared anyThinkNativeAdView when it
     * loads. It refuses to run while the StateAd is LOADING, and it passes the configured image
     * size to the SDK as local extras. Exceptions are printed and swallowed.
     */
    private void loadNativeAd(final String slotId, final Activity activity,
                              final int bottom, final int top, final int right, final int left, final int gravity, final int rootHeight,
                              final int adWidth, final int adHeight) {
        try {
            Logger.d("开始加载信息流广告");
            if (!isNetworkConnected(activity)) {
                Toast.makeText(activity, "亲，网络在开小差哦，请稍后再试!", Toast.LENGTH_SHORT).show();
                return;
            }

            String platformId = "";

            for (String key : pangolinSlotIds.keySet()) {
                if (slotId.equals(key)) {
                    platformId = pangolinSlotIds.get(key);
                }
            }
            final StateAd stateAd = ads.get(platformId);

            if (stateAd == null) {
                Toast.makeText(activity, "play error-->server ad params config error!", Toast.LENGTH_SHORT).show();
                return;
            }

            if (stateAd.state == AdConstants.RewardLoadState.LOADING) {
                Toast.makeText(activity, "the ad is loading", Toast.LENGTH_SHORT).show();
                return;
            }

            // Stored before the request, so hideBaseNativeAdView can reload the same slot later.
            nativeSlotId = slotId;

            // 负责在广告位展示原生广告
            NativeRender anyThinkRender = new NativeRender(activity, adWidth, rootHeight);

            // A new ATNative replaces the previous one on every call. The callbacks read the
            // atNative field when they run, so they use the object from the most recent call.
            atNative = new ATNative(activity, stateAd.slot.getPangolinSlotId(), new ATNativeNetworkListener() {

                @Override
                public void onNativeAdLoaded() {

                    Logger.d("onNativeAdLoaded: 原生广告加载成功");

                    stateAd.state = AdConstants.RewardLoadState.CACHED;

                    gtEvent(GT_AD_REQUEST_SUCCESS, slotId, "0", "成功");

                    // The previous native ad is destroyed before its reference is replaced, so the
                    // field holds at most one live ad.
                    if (mNativeAd != null) {
                        mNativeAd.destory();
                    }
                    mNativeAd = atNative.getNativeAd();
                    mNativeAd.setNativeEventListener(new ATNativeEventListener() {
                        @Override
                        public void onAdImpressed(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                            Logger.i("native ad onAdImpressed--------\n" + atAdInfo.printInfo());
                        }

                        @Override
                        public void onAdClicked(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                            Logger.i("native ad onAdClicked--------\n" + atAdInfo.printInfo());

                            gtEvent(GT_AD_CLICK, slotId);
                            Veltefen.getInstance().adEvent(slotId, "AD_CLICK", 0, null);
                            Veltefen.getInstance().onRewardAdPlayStateChanged(slotId, AdConstants.RewardPlayState.PLAY_CLICK, false, 0, null);
                        }

                        @Override
                        public void onAdVideoStart(ATNativeAdView atNativeAdView) {
                            gtEvent(GT_AD_SHOW_SUCCESS, slotId);
                        }

                        @Override
                        public void onAdVideoEnd(ATNativeAdView atNativeAdView) {
                            gtEvent(GT_AD_SHOW_END, slotId);
                            Veltefen.getInstance().adEvent(slotId, "AD_SHOW_END", 0, null);
                            Veltefen.getInstance().onRewardAdPlayStateChanged(slotId, AdConstants.RewardPlayState.PLAY_END, false, 0, null);
                        }

                        @Override
                        public void onAdVideoProgress(ATNativeAdView atNativeAdView, int i) {
                            Logger.i("native ad onAdVideoProgress--------:" + i);
                        }
                    });

                    // Prepares and renders the ad into the shared view that showNativeAd and
                    // showBaseNativeAds attach. This callback reads the view field when it runs,
                    // and the view is created right after the request is made below.
                    mNativeAd.prepare(anyThinkNativeAdView, null, null);
                    //渲染原生广告
                    mNativeAd.renderAdView(anyThinkNativeAdView, anyThinkRender);
                    anyThinkNativeAdView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onNativeAdLoadFail(AdError adError) {

                    Logger.d("onNativeAdLoaded: 原生广告加载失败" + adError.getCode() + "," + adError.getDesc());
                    stateAd.state = AdConstants.RewardLoadState.LOAD_FAILED;
                    gtEvent(GT_AD_REQUEST_FAIL, slotId, adError.getCode(), "失败");
                    Veltefen.getInstance().adEvent(slotId, "AD_REQ_FAIL", 201, adError.getDesc());
                    Veltefen.getInstance().onRewardAdLoadStateChanged(slotId, AdConstants.RewardLoadState.LOAD_FAILED);
                }
            });

            // The configured width and height go to the SDK as image size extras under these keys.
            Map<String, Object> localExtras = new HashMap<>();

            localExtras.put("tt_image_width", adWidth);
            localExtras.put("tt_image_height", adHeight);

            atNative.setLocalExtra(localExtras);
            // LOADING is set just before the request, so a second call stops at the LOADING check
            // until a callback changes the state.
            stateAd.state = AdConstants.RewardLoadState.LOADING;
            atNative.makeAdRequest();

            // The ad view is created once and reused for every later load, so it keeps the adWidth
            // and adHeight of the first call.
            if (anyThinkNativeAdView == null) {
                anyThinkNativeAdView = new ATNativeAdView(activity);

                //设置广告控件大小
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(adWidth, adHeight);
                anyThinkNativeAdView.setLayoutParams(layoutParams);
                anyThinkNativeAdView.setBackgroundColor(Color.TRANSPARENT);

            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

    }

    /**
     * Fallback player. It walks all StateAds, starts loads for rewarded ones that are not ready,
     * and plays the first ready one, reporting under the requested slotId rather than that ad's
     * own slot. Entries with no rewarded instance are skipped. Map iteration order decides which
     * ready ad plays.
     */
    private void showNextAd(Activity activity, String slotId) {
        Logger.d("showNextAd: 调用next ad");
        for (String key : ads.keySet()) {
            StateAd ad = ads.get(key);
            if (ad.rewardVideoAd == null) continue;
            if (!ad.rewardVideoAd.isAdReady()) {
                loadAd(activity, ad);
            } else {
                ad.showAd(activity, ad, slotId);
                Logger.d("开始展示非传入ID广告，当前播放的广告ID为" + ad.slot.getGameSlotId());
                break;
            }
        }
    }

    /**
     * Converts dp to pixels using the display density and rounds to the nearest pixel. For
     * example, 50 dp at density 2.75 gives 137.5 + 0.5 = 138.
     */
    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);

    }


    /**
     * On Android 9 and later, gives each non-main process its own WebView data directory suffix,
     * because the platform does not let processes of one app share a WebView data directory. The
     * main process, whose name equals the package name, keeps the default directory.
     */
    @Override
    public void requestPermissionIfNecessary(Application application) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            if (!application.getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    /**
     * Hides the feed overlay. On every third hide it also clears the overlay and requests a fresh
     * ad for the given slot. For example, hides one and two only hide; hide three reloads and
     * resets the shared counter to 0.
     */
    @Override
    public void hideNativeAdView(String slotId, Activity activity) {
        //隐藏原生广告
        native_show_times += 1;

        //三次后重新请求广告
        if (native_show_times > 2) {

            if (newsLayout != null)
                newsLayout.removeAllViews();

            // With no config the method returns here, before the counter reset and before the
            // overlay is hidden.
            if (nativeConfig == null) {
                Logger.d("原生广告配置缺失");
                return;
            }

            // The reload runs on the calling thread, because loadNativeAd does not switch threads
            // itself.
            loadNativeAd(slotId, activity,
                    nativeConfig.getBottom(),
                    nativeConfig.getTop(),
                    nativeConfig.getRight(),
                    nativeConfig.getLeft(),
                    nativeConfig.getGravity(),
                    nativeConfig.getRootHeight(),
                    nativeConfig.getAdWidth(),
                    nativeConfig.getAdHeight());

            native_show_times = 0;

        }

        if (newsLayout != null)
            newsLayout.setVisibility(View.GONE);

    }

    /**
     * Detaches the ad view from the caller's layout and shares the three-hide counter with
     * hideNativeAdView. No slot ID is passed in, so the reload uses nativeSlotId, the slot of the
     * last loadNativeAd call.
     */
    @Override
    public void hideBaseNativeAdView(Activity activity) {
        //隐藏原生广告
        Logger.d(" removeView on the child's parent first");
        if (baseNativeLayout != null)
            baseNativeLayout.removeAllViews();

        native_show_times += 1;

        //三次后重新请求广告
        if (native_show_times > 2) {
            //清空父布局
            if (newsLayout != null)
                newsLayout.removeAllViews();

            if (nativeConfig == null) {
                Logger.d("原生广告配置缺失");
                return;
            }

            loadNativeAd(nativeSlotId, activity,
                    nativeConfig.getBottom(),
                    nativeConfig.getTop(),
                    nativeConfig.getRight(),
                    nativeConfig.getLeft(),
                    nativeConfig.getGravity(),
                    nativeConfig.getRootHeight(),
                    nativeConfig.getAdWidth(),
                    nativeConfig.getAdHeight());

            native_show_times = 0;

        }

    }

    /**
     * Later reloads and showNativeAd read the new config. An existing overlay keeps its earlier
     * layout params.
     */
    @Override
    public void setNativeConfig(NativeConfig nativeConfig) {

        this.nativeConfig = nativeConfig;
    }

    /**
     * The next banner reload reads the new config. The periodic loader uses the banner config only
     * for its single first load.
     */
    @Override
    public void setBannerConfig(BannerConfig bannerConfig) {

        this.bannerConfig = bannerConfig;
    }

    /**
     * Empties and hides the banner overlay, then at once starts loading a new banner. Each hide
     * therefore prepares the next banner for showNativeBannerAd.
     */
    @Override
    public void hideNativeBannerView(String slotId, Activity activity) {
        //隐藏banner广告
        if (nativeBannerLayout != null) {
            nativeBannerLayout.removeAllViews();
            nativeBannerLayout.setVisibility(View.GONE);
        }

        if (bannerConfig == null) {
            Logger.d("banner广告配置不完整");
            return;
        }


        loadNativeBannerAd(slotId, activity,
                bannerConfig.getBannerBottom(),
                bannerConfig.getBannerTop(),
                bannerConfig.getBannerRight(),
                bannerConfig.getBannerLeft(),
                bannerConfig.getBannerGravity());

    }


    /**
     * Passes activity lifecycle events to the current native ad, if one has loaded; onPause below
     * does the same.
     */
    @Override
    public void onResume() {
        if (mNativeAd != null) {
            mNativeAd.onResume();
        }
    }

    @Override
    public void onPause() {
        if (mNativeAd != null) {
            mNativeAd.onPause();
        }
    }

    /**
     * Destroys the native ad, drops the shared ad view reference, and quits the load thread.
     * Quitting discards the pending reschedule message, so preloading stops.
     */
    @Override
    public void onDestroy() {

        if (mNativeAd != null) {
            mNativeAd.destory();
        }

        if (anyThinkNativeAdView != null) {
            anyThinkNativeAdView = null;
        }

        if (loadThread != null) {
            loadThread.quit();
        }
    }

    /**
     * Creates a new rewarded ad for the StateAd's platform slot and loads it. It does nothing when
     * the existing instance is ready or the state is LOADING. Those guards apply only once an
     * instance exists, because the instance is stored only after a load callback.
     */
    private synchronized void loadAd(final Activity activity, final StateAd ad) {

        if (ad.rewardVideoAd != null) {
            if (ad.rewardVideoAd.isAdReady()) {
                Logger.d("广告已经准备好，无需加载");
                return;
            }

            if (ad.state == AdConstants.RewardLoadState.LOADING) {
                Logger.d("广告正在加载中，请等待...");
                return;
            }
        }

        ad.state = AdConstants.RewardLoadState.LOADING;
        final ATRewardVideoAd rewardVideoAd = createRewardVideoAd(activity, ad);
        rewardVideoAd.load();
        // This load-phase listener is replaced by StateAd.showAd before the ad plays.
        rewardVideoAd.setAdListener(new ATRewardVideoListener() {

            @Override
            public void onRewardedVideoAdLoaded() {

                gtEvent(GT_AD_REQUEST_SUCCESS, ad.slot.getGameSlotId(), "0", "成功");

                ad.rewardVideoAd = rewardVideoAd;
                // A load callback whose ad is still not ready counts as a failure, so the periodic
                // loader retries it.
                if (ad.rewardVideoAd.isAdReady()) {
                    ad.state = AdConstants.RewardLoadState.CACHED;
                    Veltefen.getInstance().onRewardAdLoadStateChanged(ad.slot.getGameSlotId(), AdConstants.RewardLoadState.CACHED);
                    ads.put(ad.slot.getPangolinSlotId(), ad);
                } else {
                    ad.state = AdConstants.RewardLoadState.LOAD_FAILED;
                    Veltefen.getInstance().onRewardAdLoadStateChanged(ad.slot.getGameSlotId(),
                            AdConstants.RewardLoadState.LOAD_FAILED);
                    ads.put(ad.slot.getPangolinSlotId(), ad);
                }

            }

            /**
             * Load失败
             * @param adError
             */
            @Override
            public void onRewardedVideoAdFailed(AdError adError) {

                ad.state = AdConstants.RewardLoadState.LOAD_FAILED;

                gtEvent(GT_AD_REQUEST_FAIL, ad.slot.getGameSlotId(), adError.getCode(), "失败");
                Veltefen.getInstance().adEvent(ad.slot.getGameSlotId(), "AD_REQ_FAIL", 201, adError.getDesc());

                Veltefen.getInstance().onRewardAdLoadStateChanged(ad.slot.getGameSlotId(), AdConstants.RewardLoadState.LOAD_FAILED);
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {

            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {

            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {

            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {

            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {

            }

            @Override
            public void onReward(ATAdInfo atAdInfo) {
                //some user has completed the viewing reward
            }
        });
    }

    /**
     * Per-slot state: the slot config, the latest loaded rewarded and interstitial objects, and a
     * load state shared by the periodic loader, the show methods and the SDK callbacks. As an
     * inner class, its callbacks use the outer gtEvent, loadAd, loadInterstitialAd and
     * rewardVideoAd_show_time.
     */
    private class StateAd {

        InitResponse.Slot slot;

        ATRewardVideoAd rewardVideoAd;//激励视频广告

        ATInterstitial atInterstitialAd;//插屏广告

        /**
         * Starts at INIT, which the periodic loader treats as needing a load.
         */
        AdConstants.RewardLoadState state = AdConstants.RewardLoadState.INIT;

        StateAd(InitResponse.Slot slot) {
            this.slot = slot;
        }

        /**
         * Swaps in a play-phase listener. Then, on the UI thread, it shows the ad if it is still
         * ready, or marks it LOAD_FAILED and reloads. The listener applies 14-second anti-cheat
         * checks against rewardVideoAd_show_time, which all slots share. Every caller passes this
         * same StateAd as stateAd, along with the slot ID to report under.
         */
        void showAd(final Activity activity, final StateAd stateAd, final String gameSlotId) {

            Logger.d("进入当前广告ID的播放流程");
            rewardVideoAd.setAdListener(new ATRewardVideoListener() {
                @Override
                public void onRewardedVideoAdLoaded() {
                    Logger.d("onRewardedVideoAdLoaded: ad is loaded ");
                    stateAd.state = AdConstants.RewardLoadState.CACHED;

                    Veltefen.getInstance().onRewardAdLoadStateChanged(gameSlotId, AdConstants.RewardLoadState.CACHED);
                }

                @Override
                public void onRewardedVideoAdFailed(AdError adError) {

                    Logger.d("onRewardedVideoAdFailed: ad load failed");
                    gtEvent(GT_AD_REQUEST_FAIL, stateAd.slot.getGameSlotId(), adError.getCode(), "失败");
                    Veltefen.getInstance().adEvent(gameSlotId, "AD_REQ_FAIL", 201, adError.getDesc());
                    Veltefen.getInstance().onRewardAdLoadStateChanged(gameSlotId, AdConstants.RewardLoadState.LOAD_FAILED);
                }

                @Override
                public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
                    Logger.d("onRewardedVideoAdPlayStart: play start");
                    // Once playing starts, the state drops back to INIT, so the periodic loader
                    // queues a new load for this slot.
                    state = AdConstants.RewardLoadState.INIT;

                    // A start within 14000 ms of the previous start is not reported, but the
                    // stored time still moves forward. For example, starts at 0 and 10000 ms
                    // report only the first, and the next start must then come at least 14000 ms
                    // after the second.
                    long now = System.currentTimeMillis();

                    //14秒内再次播放触发防作弊机制
                    if (now - rewardVideoAd_show_time < 14000) {
                        Logger.d("触发防作弊机制，不记入统计");
                        rewardVideoAd_show_time = now;
                        return;
                    }
                    rewardVideoAd_show_time = now;

                    gtEvent(GT_AD_SHOW_SUCCESS, gameSlotId);
                    Veltefen.getInstance().adEvent(gameSlotId, "AD_SHOW_SUCCESS", 0, null);

                    // 播放上报
                    Veltefen.getInstance().onRewardAdPlayStateChanged(gameSlotId, AdConstants.RewardPlayState.PLAY_SUCCESS, false, 0, null);

                }

                @Override
                public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
                    Logger.d("video play end ");

                    // An end less than 14000 ms after the last counted start sends no end event.
                    // For example, an end 12000 ms after the start is dropped.
                    long end = System.currentTimeMillis();

                    //播放不足14秒触发防作弊机制
                    if (end - rewardVideoAd_show_time < 14000) {
                        Logger.d("触发防作弊机制，不发放任何奖励且不记入统计");
                        return;
                    }

                    gtEvent(GT_AD_SHOW_END, gameSlotId);
                    Veltefen.getInstance().adEvent(gameSlotId, "AD_SHOW_END", 0, null);

                    Veltefen.getInstance().onRewardAdPlayStateChanged(gameSlotId, AdConstants.RewardPlayState.PLAY_END, false, 0, null);
                }

                @Override
                public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
                    Logger.d("onRewardedVideoAdPlayFailed: video play failed");
                    state = AdConstants.RewardLoadState.LOAD_FAILED;

                    // 播放失败上报
                    gtEvent(GT_AD_SHOW_FAIL, gameSlotId, adError.getCode(), "");
                    Veltefen.getInstance().adEvent(gameSlotId, "AD_SHOW_FAIL", 0, null);
                    Veltefen.getInstance().onRewardAdPlayStateChanged(gameSlotId, AdConstants.RewardPlayState.PLAY_FAILED, false, 0, null);
                }

                @Override
                public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                    Logger.d("onRewardedVideoAdClosed: video is close");

                    // 关闭后立即加载下一条广告
                    loadAd(activity, stateAd);

                    // The next load has already started above, before this timing check, so every
                    // close triggers a reload. The check only decides whether the close is
                    // reported.
                    long end = System.currentTimeMillis();

                    Logger.d("广告播放时差为：" + (end - rewardVideoAd_show_time) + "毫秒");


                    //播放不足14秒触发防作弊机制
                    if (end - rewardVideoAd_show_time < 14000) {
                        Logger.d("触发防作弊机制，不发放任何奖励且不记入统计");
                        return;
                    }

                    gtEvent(GT_AD_CLOSE, gameSlotId);
                    Veltefen.getInstance().adEvent(gameSlotId, "AD_CLOSE", 0, null);
                    Veltefen.getInstance().onRewardAdPlayStateChanged(gameSlotId, AdConstants.RewardPlayState.PLAY_CLOSE, false, 0, null);

                }

                @Override
                public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
                    gtEvent(GT_AD_CLICK, gameSlotId);

                    Veltefen.getInstance().adEvent(gameSlotId, "AD_CLICK", 0, null);
                    Veltefen.getInstance().onRewardAdPlayStateChanged(gameSlotId, AdConstants.RewardPlayState.PLAY_CLICK, false, 0, null);

                }

                @Override
                public void onReward(ATAdInfo atAdInfo) {
                    // The reward is sent under the request event name, with no code or result
                    // properties.
                    gtEvent(GT_AD_REQUEST_SUCCESS, gameSlotId);
                }
            });

            Veltefen.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    // Readiness is checked again here because time passes between the caller's
                    // check and this UI-thread run.
                    if (rewardVideoAd.isAdReady()) {

                        Logger.d("广告已准备好，调用播放");
                        rewardVideoAd.show(activity);

                        // PLAYING is reported to the Veltefen instance right after show is called.
                        state = AdConstants.RewardLoadState.PLAYING;
                        Veltefen.getInstance().onRewardAdLoadStateChanged(gameSlotId, AdConstants.RewardLoadState.PLAYING);

                    } else {
                        Logger.d("广告未准备好，重新加载");

                        state = AdConstants.RewardLoadState.LOAD_FAILED;
                        loadAd(activity, stateAd);
                    }
                }
            });
        }

        //展示插屏广告
        void showATInterstitial(final Activity activity, final StateAd stateAd, final String gameSlotId) {

            // Play-phase listener for interstitials. It reports show, click, close, video end and
            // video error, and both close and video end call loadInterstitialAd for the next ad.
            atInterstitialAd.setAdListener(new ATInterstitialListener() {

                // 聚合展示成功事件
                @Override
                public void onInterstitialAdShow(ATAdInfo adInfo) {
                    gtEvent(GT_AD_SHOW_SUCCESS, gameSlotId);
                    Veltefen.getInstance().adEvent(gameSlotId, "AD_SHOW_SUCCESS", 0, null);

                    // 用户看到就上报一次播放成功事件
                    Veltefen.getInstance().onRewardAdPlayStateChanged(gameSlotId, AdConstants.RewardPlayState.PLAY_SUCCESS, false, 0, null);

                }

                @Override
                public void onInterstitialAdLoadFail(AdError adError) {

                }

                @Override
                public void onInterstitialAdLoaded() {

                }

                @Override
                public void onInterstitialAdClicked(ATAdInfo atAdInfo) {

                    gtEvent(GT_AD_CLICK, stateAd.slot.getGameSlotId());
                    Veltefen.getInstance().adEvent(gameSlotId, "AD_CLICK", 0, null);
                    Veltefen.getInstance().onRewardAdPlayStateChanged(gameSlotId, AdConstants.RewardPlayState.PLAY_CLICK, false, 0, null);

                }

                @Override
                public void onInterstitialAdClose(ATAdInfo adInfo) {

                    // 点击关闭按钮，立即获取下一条广告
                    loadInterstitialAd(activity, stateAd);

                    // 上报关闭事件
                    gtEvent(GT_AD_CLOSE, gameSlotId);
                    Veltefen.getInstance().adEvent(gameSlotId, "AD_CLOSE", 0, null);
                    Veltefen.getInstance().onRewardAdPlayStateChanged(gameSlotId, AdConstants.RewardPlayState.PLAY_CLOSE, false, 0, null);

                }

                @Override
                public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {

                    // 播放成功已在 onInterstitialAdShow 上报一次
                }

                @Override
                public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {

                    // 播放完毕，立即获取下一条广告
                    loadInterstitialAd(activity, stateAd);
                    Logger.i("native ad onAdVideoEnd--------");

                    gtEvent(GT_AD_SHOW_END, stateAd.slot.getGameSlotId());
                    Veltefen.getInstance().adEvent(gameSlotId, "AD_SHOW_END", 0, null);
                    Veltefen.getInstance().onRewardAdPlayStateChanged(stateAd.slot.getGameSlotId(), AdConstants.RewardPlayState.PLAY_END, false, 0, null);

                }

                @Override
                public void onInterstitialAdVideoError(AdError adError) {

                    // 播放失败上报
                    gtEvent(GT_AD_SHOW_FAIL, gameSlotId, adError.getCode(), "");
                    Veltefen.getInstance().adEvent(gameSlotId, "AD_SHOW_FAIL", 0, null);
                    Veltefen.getInstance().onRewardAdPlayStateChanged(gameSlotId, AdConstants.RewardPlayState.PLAY_FAILED, false, 0, null);
                }
            });

            Veltefen.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    // If the ad is not ready at show time, the state becomes LOAD_FAILED and a
                    // reload starts instead.
                    if (atInterstitialAd.isAdReady()) {

                        Logger.d("广告已准备好，调用播放");
                        atInterstitialAd.show(activity);

                        state = AdConstants.RewardLoadState.PLAYING;
                        Veltefen.getInstance().onRewardAdLoadStateChanged(gameSlotId, AdConstants.RewardLoadState.PLAYING);

                    } else {
                        Logger.d("广告未准备好，重新加载");

                        state = AdConstants.RewardLoadState.LOAD_FAILED;
                        loadInterstitialAd(activity, stateAd);
                    }
                }
            });
        }

        /**
         * Lists the slot, the rewarded ad and the state, for logging.
         */
        @Override
        public String toString() {
            return "StateAd{" +
                    "slot=" + slot +
                    ", rewardVideoAd=" + rewardVideoAd +
                    ", state=" + state +
                    '}';
        }
    }

    /**
     * Each call builds a new SDK rewarded object bound to the platform slot ID.
     */
    private ATRewardVideoAd createRewardVideoAd(Activity activity, StateAd ad) {
        return new ATRewardVideoAd(activity, ad.slot.getPangolinSlotId());
    }

    /**
     * Each call builds a new SDK interstitial object bound to the platform slot ID.
     */
    private ATInterstitial createInterstitialAd(Activity activity, StateAd ad) {
        return new ATInterstitial(activity, ad.slot.getPangolinSlotId());
    }

    /**
     * Sends an event with the ad type and position of the game slot found in allAds. If the slot
     * ID is unknown, stateAd stays null, reading its properties throws, and the outer catch drops
     * the event. A null slotId ends the same way.
     */
    private void gtEvent(String event, String slotId) {
        try {

            JSONObject properties = new JSONObject();

            StateAd stateAd = null;
            for (String key : allAds.keySet()) {
                if (slotId.equals(key)) {
                    stateAd = allAds.get(key);
                    break;
                }
            }

            try {
                properties.put("ad_type", stateAd.slot.getAdStyle());
                properties.put("ad_position", stateAd.slot.getAdPosition());
            } catch (JSONException e) {
                e.printStackTrace();
            }


            Logger.d(event + ":" + properties.toString());
            VeltefenEvent.getInstance().sendEvent(event, properties);
        } catch (Throwable t) {
            t.printStackTrace();
        }

    }

    /**
     * Works like the two-argument gtEvent, and also adds the code. The result text is added only
     * when it is non-empty; show failures pass an empty one. Successful requests pass code "0".
     */
    private void gtEvent(String event, String slotId, String code, String result) {

        try {
            JSONObject properties = new JSONObject();

            StateAd stateAd = null;
            for (String key : allAds.keySet()) {
                if (slotId.equals(key)) {
                    stateAd = allAds.get(key);
                    break;
                }
            }

            try {
                properties.put("ad_type", stateAd.slot.getAdStyle());
                properties.put("ad_position", stateAd.slot.getAdPosition());
                properties.put("code", code);

                if (!TextUtils.isEmpty(result))
                    properties.put("result", result);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Logger.d(event + ":" + properties.toString());
            VeltefenEvent.getInstance().sendEvent(event, properties);
        } catch (Throwable t) {
            t.printStackTrace();
        }

    }

    /**
     * Returns true only when a context is given and an active network reports itself available. No
     * active network gives false.
     */
    public boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }


    /**
     * Passes straight to the Veltefen instance, with the slot and container arguments in swapped
     * order.
     */
    @Override
    public void loadVeltefenCustomAds(int containerId, String gameSlotId, IVeltefenAdListener listener) {

        Veltefen.getInstance().loadCustomAds(gameSlotId, containerId, listener);
    }

    /**
     * Launches an installed app through its launcher activity. If the package is not installed, it
     * downloads the app from url and opens the installer on success. Only NameNotFoundException
     * triggers the download; an installed app with no launcher activity is not opened.
     */
    @Override
    public void openApplication(Activity activity, String appName, String packageName, String url) {

        PackageManager packageManager = activity.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            // 设置一下应用的入口Activity
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setPackage(packageInfo.packageName);
            Iterator<ResolveInfo> iterator = packageManager.queryIntentActivities(intent, 0).iterator();
            // Takes the first launcher activity that the package resolves to.
            ResolveInfo next = iterator.hasNext() ? iterator.next() : null;
            if (next != null) {
                String className = next.activityInfo.name;
                // 创建要打开的应用的入口的ComponentName对象
                // 参数1：要打开程序的包名
                // 参数2：要打开程序的入口类的类名
                Intent launchIntent = new Intent(Intent.ACTION_MAIN);
                launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                ComponentName componentName = new ComponentName(packageName, className);
                launchIntent.setComponent(componentName);
                // NEW_TASK is needed because the start goes through the application context, not
                // an activity.
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // 激活应用
                activity.getApplicationContext().startActivity(launchIntent);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(activity, "正在开始下载:" + appName + "...", Toast.LENGTH_SHORT).show();
            VeltefenDownloadManager downloadManager = new VeltefenDownloadManager(activity, url, appName);
            downloadManager.setListener(new VeltefenDownloadManagerListener() {
                @Override
                public void onSuccess(String path) {

                    // The install intent comes from getOpenApkIntent, which returns null for a
                    // path that does not end in .apk.
                    activity.startActivity(getOpenApkIntent(activity, path));
                }

                @Override
                public void onFailed(Throwable e) {

                }

                @Override
                public void onPrepare() {

                }
            }).download();
        }
    }


    /**
     * Builds a view intent for an APK with the package archive MIME type. From Android 7, a file
     * URI cannot be shared with other apps, so a FileProvider content URI with authority
     * packageName + ".fileProvider" is used and read access is granted. That provider must be
     * declared in the manifest. Older versions use a plain file URI.
     */
    public static Intent getOpenApkIntent(Context context, String path) {

        if (TextUtils.isEmpty(path)) return null;
        if (path.endsWith(".apk")) {
            Intent intent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                File file = new File(path);
                Uri apkUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                return intent;
            } else {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                return intent;
            }
        }
        return null;
    }


    /**
     * Null until the periodic loader has seen a SPLASH slot.
     */
    @Override
    public String getSplashUnitId() {
        return splashUnitId;
    }

    /**
     * Builds a new container sized to the full display width and 85 percent of its height, then
     * creates the splash ad that renders into it. For example, a 1080 x 2000 display gives 1080 x
     * 1700. The container is attached only when showSplashAd runs.
     */
    private void loadSplashAd(final Activity activity, final String slotId) {

        container = new FrameLayout(activity);

        int width = VeltefenUtils.getDefaultDisplayWidth(activity);
        int height = VeltefenUtils.getDefaultDisplayHight(activity);

        //设置广告控件大小
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width,
                (int) (height * 0.85));

        container.setLayoutParams(layoutParams);

        ATSplashAdListener atSplashAdListener = new ATSplashAdListener() {
            @Override
            public void onAdLoaded() {

                splashAdisLoad = true;
            }

            @Override
            public void onNoAdError(AdError adError) {
                // No ad also counts as finished. The periodic loader stops retrying, and the game
                // gets the same splash-over callbacks as on dismiss.
                splashAdisLoad = true; //不再重新请求，开屏结束只回调一次
                if (Veltefen.getInstance().getSplashListener() != null) {
                    Veltefen.getInstance().getSplashListener().splash();
                }

                // The end of the splash is reported with an empty slot ID.
                Veltefen.getInstance().onRewardAdPlayStateChanged("", AdConstants.RewardPlayState.PLAY_SPLASH_OVER, false, 0, null);
            }

            @Override
            public void onAdShow(ATAdInfo atAdInfo) {

            }

            @Override
            public void onAdClick(ATAdInfo atAdInfo) {

            }

            @Override
            public void onAdDismiss(ATAdInfo atAdInfo) {

                Logger.d("onAdDismiss");
                if (Veltefen.getInstance().getSplashListener() != null) {
                    Veltefen.getInstance().getSplashListener().splash();
                }

                Veltefen.getInstance().onRewardAdPlayStateChanged("", AdConstants.RewardPlayState.PLAY_SPLASH_OVER, false, 0, null);

            }

            @Override
            public void onAdTick(long l) {

                Logger.d("onAdTick");
            }
        };

        splashAd = new ATSplashAd(activity, container, slotId, atSplashAdListener);
    }

    /**
     * Attaches the latest splash container to the given group and remembers the group for
     * splashDestroy. If no splash load has run, only the group is stored.
     */
    @Override
    public void showSplashAd(ViewGroup viewGroup) {
        viewContoller = viewGroup;

        if (container != null)
            viewContoller.addView(container);
    }

    /**
     * Removes every child of the stored group, not only the splash container, then destroys the
     * splash ad.
     */
    @Override
    public void splashDestroy() {

        if (viewContoller != null) {
            viewContoller.removeAllViews();
        }
        if (splashAd != null) {
            splashAd.onDestory();
        }
    }
}
