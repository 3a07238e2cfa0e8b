/*
 * Plays each ad kind a game uses through VeltefenAd's public calls: rewarded video, interstitial,
 * banner, feed, splash, the server's own recommended apps and opening or installing them. The
 * slots come from the local test server's init answer. A test inits the SDK, waits for the preload
 * loop to cache an ad, shows it, then moves the main looper's clock so the ad runs. Checks cover
 * the play states the Recorder gets, the "ad" events the server receives, the views left in the
 * activity and the intents started. The anti-cheat rule counts an end or close only after 14 s,
 * which the reward tests check on both sides.
 */
package cn.veltefen.sdk.plugin.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.veltefen.sdk.AdConstants.RewardLoadState;
import cn.veltefen.sdk.AdConstants.RewardPlayState;
import cn.veltefen.sdk.SdkTestSupport;
import cn.veltefen.sdk.Veltefen;
import cn.veltefen.sdk.entity.BannerConfig;
import cn.veltefen.sdk.entity.NativeConfig;
import cn.veltefen.sdk.entity.PlayResult;
import cn.veltefen.sdk.entity.response.InitResponse;
import cn.veltefen.sdk.plugin.VeltefenAd;

import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.facebook.drawee.view.SimpleDraweeView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The ad jobs as a game runs them: init, then VeltefenAd's public calls against the server's slots.
 * The plugin package is instrumented so its System.currentTimeMillis (the anti-cheat rule's clock)
 * follows Robolectric's clock, which idleFor moves.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "cn.veltefen.sdk.plugin.impl")
public class PangolinAdTest {

    private Activity activity;
    /**
     * The server keeps its events for the whole JVM, so this baseline is how each test sees only
     * its own ad events.
     */
    private int adEventsBefore;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        adEventsBefore = SdkTestSupport.serverEvents("ad").size();
    }

    /** Waits for the preload loop's rewarded video, then lets the clock pass the rule's 14 s from 0. */
    private static void awaitPreload(SdkTestSupport.Recorder recorder) {
        SdkTestSupport.await(() -> {
            // Each poll moves the clock half a second, so the preload timer can fire and load.
            SdkTestSupport.idleFor(Duration.ofMillis(500));
            return recorder.loads.contains(RewardLoadState.CACHED);
        });
        // One second beyond the rule's 14 s, counted from a clock that started at zero.
        SdkTestSupport.idleFor(Duration.ofSeconds(15));
    }

    private static SdkTestSupport.Recorder initAndPreload(Activity activity) {
        SdkTestSupport.Recorder recorder = SdkTestSupport.initSdk(activity);
        awaitPreload(recorder);
        return recorder;
    }

    /** The ad events the stand-in server received since this test began. */
    private List<String> adEvents() {
        List<String> all = SdkTestSupport.serverEvents("ad");
        return all.subList(adEventsBefore, all.size());
    }

    private void assertAdEventsReachServer(String... events) {
        // Waits for at least as many events as names, then checks each name appears as
        // "event":"NAME". Order is not checked and extra events are allowed.
        SdkTestSupport.await(() -> adEvents().size() >= events.length);
        String requests = String.join("\n", adEvents());
        for (String event : events) {
            assertTrue(event, requests.contains("\"event\":\"" + event + "\""));
        }
    }

    /**
     * Depth-first, the root first and then each child's subtree in order; returns the first view
     * of the type, or null.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static FrameLayout content(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    @Test
    public void rewardedVideoPlaysToCloseAndReportsToServer() {
        SdkTestSupport.Recorder recorder = initAndPreload(activity);

        VeltefenAd.getInstance().showAd("reward_video", activity);
        // 17 s on the looper clock lets the video pass the 14 s rule, end and close.
        SdkTestSupport.idleFor(Duration.ofSeconds(17));

        assertEquals(List.of(RewardPlayState.PLAY_SUCCESS, RewardPlayState.PLAY_END, RewardPlayState.PLAY_CLOSE),
            recorder.plays);
        assertAdEventsReachServer("AD_SHOW_SUCCESS", "AD_SHOW_END", "AD_CLOSE");
        // closing reloads the slot for the next play
        assertEquals(RewardLoadState.CACHED, recorder.loads.get(recorder.loads.size() - 1));
    }

    @Test
    public void rewardedVideoClosedBefore14SecondsIsNotCounted() {
        SdkTestSupport.Recorder recorder = initAndPreload(activity);
        VeltefenAd.getInstance().showAd("reward_video", activity);
        // Five seconds is well under the 14 s rule.
        SdkTestSupport.idleFor(Duration.ofSeconds(5));

        Dialog video = ShadowDialog.getLatestDialog();
        ArrayList<View> close = new ArrayList<>();
        // The close control is found by its content description in the video dialog. get(0) throws
        // if there is none.
        video.getWindow().getDecorView().findViewsWithText(close, "close", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        close.get(0).performClick();
        // Twenty more seconds give any late end or close callback time to fire, so their absence
        // below shows they were dropped.
        SdkTestSupport.idleFor(Duration.ofSeconds(20));

        // shown, but neither the end nor the close counts
        assertEquals(List.of(RewardPlayState.PLAY_SUCCESS), recorder.plays);
        assertAdEventsReachServer("AD_SHOW_SUCCESS");
        String requests = String.join("\n", adEvents());
        assertFalse(requests.contains("AD_SHOW_END"));
        assertFalse(requests.contains("AD_CLOSE"));
    }

    @Test
    public void showRewardAdPlaysACachedVideoAndRefusesAnUnknownSlot() {
        SdkTestSupport.Recorder recorder = initAndPreload(activity);

        // An unknown slot returns NO_VIDEO at once and adds no play state.
        assertEquals(PlayResult.NO_VIDEO, VeltefenAd.getInstance().showRewardAd("no_such_slot", activity).getCode());
        PlayResult result = VeltefenAd.getInstance().showRewardAd("reward_video", activity);
        SdkTestSupport.idleFor(Duration.ofSeconds(1));

        // showRewardAd reports SUCCESS on return. A second later only PLAY_SUCCESS is recorded,
        // because the video has not ended.
        assertEquals(PlayResult.SUCCESS, result.getCode());
        assertEquals(List.of(RewardPlayState.PLAY_SUCCESS), recorder.plays);
    }

    @Test
    public void showAdWithAnUnknownSlotTellsTheUser() {
        SdkTestSupport.Recorder recorder = initAndPreload(activity);

        VeltefenAd.getInstance().showAd("no_such_slot", activity);
        SdkTestSupport.idleFor(Duration.ofSeconds(1));

        // An unknown slot through showAd shows this toast instead of returning a code, and no play
        // state reaches the listener.
        assertEquals("play error-->server ad params config error!", ShadowToast.getTextOfLatestToast());
        assertTrue(recorder.plays.isEmpty());
    }

    @Test
    public void interstitialPlaysToClose() {
        SdkTestSupport.Recorder recorder = initAndPreload(activity);

        VeltefenAd.getInstance().showInterstalAd("interstitial", activity);
        SdkTestSupport.idleFor(Duration.ofSeconds(7));

        // Only the first state and the last two are fixed; anything in between is allowed.
        assertEquals(RewardPlayState.PLAY_SUCCESS, recorder.plays.get(0));
        assertEquals(List.of(RewardPlayState.PLAY_END, RewardPlayState.PLAY_CLOSE),
            recorder.plays.subList(recorder.plays.size() - 2, recorder.plays.size()));
        assertAdEventsReachServer("AD_SHOW_SUCCESS", "AD_SHOW_END", "AD_CLOSE");
    }

    @Test
    public void bannerConfiguredAfterInitShowsOnItsNextLoad() {
        SdkTestSupport.Recorder recorder = initAndPreload(activity);
        BannerConfig config = new BannerConfig();
        config.setBannerGravity(Gravity.BOTTOM);
        config.setBannerBottom(12);
        // Set after init, so the banner can only appear on a later pass of the preload loop.
        VeltefenAd.getInstance().setBannerConfig(config);
        // the preload loop runs every loadAdInterval (20 s) and loads the banner, hidden, once it has a config
        SdkTestSupport.await(() -> {
            SdkTestSupport.idleFor(Duration.ofSeconds(1));
            // Polled with one-second clock steps until the banner view exists and has content.
            ViewGroup loaded = find(content(activity), com.anythink.nativead.banner.api.ATNativeBannerView.class);
            return loaded != null && loaded.getChildCount() > 0;
        });
        View banner = find(content(activity), com.anythink.nativead.banner.api.ATNativeBannerView.class);
        // Loaded but hidden, and loading alone reports no play state.
        assertFalse(banner.isShown());
        assertTrue(recorder.plays.isEmpty());

        VeltefenAd.getInstance().showNativeBannerAd("banner", activity);
        SdkTestSupport.idleFor(Duration.ofSeconds(1));

        assertTrue(banner.isShown());
        // Gravity and margin sit on the banner's parent: BOTTOM from the config combined with
        // CENTER_HORIZONTAL, and bottomMargin 12.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ((View) banner.getParent()).getLayoutParams();
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, params.gravity);
        assertEquals(12, params.bottomMargin);
        assertEquals(List.of(RewardPlayState.PLAY_SUCCESS), recorder.plays);
        // Exactly one gt_ad_show event reaches analytics for the one show.
        assertEquals(1, SdkTestSupport.analytics("gt_ad_show").size());
        assertAdEventsReachServer("AD_SHOW_SUCCESS");
    }

    /** Inits the SDK as a game that set a feed-ad NativeConfig, and waits for the preload. */
    private SdkTestSupport.Recorder initWithNativeConfig() {
        SdkTestSupport.Recorder recorder = SdkTestSupport.newSdk();
        NativeConfig config = new NativeConfig();
        config.setGravity(Gravity.BOTTOM);
        config.setRootHeight(300);
        config.setAdWidth(600);
        config.setAdHeight(300);
        // Set before init, so the first preload already has the feed layout sizes.
        Veltefen.getInstance().setNativeConfig(config);
        Veltefen.getInstance().init(activity, SdkTestSupport.appId(), SdkTestSupport.appKey(), "", true);
        SdkTestSupport.await(() -> !recorder.inits.isEmpty());
        awaitPreload(recorder);
        return recorder;
    }

    @Test
    public void nativeAdRendersIntoTheGamesLayoutAndReportsClicks() {
        SdkTestSupport.Recorder recorder = initWithNativeConfig();

        VeltefenAd.getInstance().showNativeAd("information", activity);
        SdkTestSupport.idleFor(Duration.ofSeconds(1));

        View adView = find(content(activity), com.anythink.nativead.api.ATNativeAdView.class);
        assertNotNull(adView);
        assertTrue(adView.isShown());
        TextView title = adView.findViewById(R.id.native_ad_title);
        TextView button = adView.findViewById(R.id.native_ad_install_btn);
        assertFalse(title.getText().toString().isEmpty());
        assertFalse(button.getText().toString().isEmpty());
        // the image area takes the ad's whole height: the texts and the button stay inside it
        for (View part : List.of(title, adView.findViewById(R.id.native_ad_desc), button)) {
            // The part's own rectangle, offset into the ad view's coordinates, must be non-empty
            // and lie inside the ad's bounds.
            Rect bounds = new Rect(0, 0, part.getWidth(), part.getHeight());
            ((ViewGroup) adView).offsetDescendantRectToMyCoords(part, bounds);
            Rect ad = new Rect(0, 0, adView.getWidth(), adView.getHeight());
            assertTrue(part + " at " + bounds, !bounds.isEmpty() && ad.contains(bounds));
        }
        SimpleDraweeView image = find(adView.findViewById(R.id.native_ad_content_image_area), SimpleDraweeView.class);
        // The image is loaded by URI into a SimpleDraweeView, and the test expects an https
        // address.
        assertTrue(image.getController().getUri().toString().startsWith("https://"));

        adView.performClick();
        SdkTestSupport.idleFor(Duration.ofSeconds(1));
        // A click gives exactly one PLAY_CLICK and no other state.
        assertEquals(List.of(RewardPlayState.PLAY_CLICK), recorder.plays);
        assertAdEventsReachServer("AD_CLICK");
    }

    @Test
    public void splashShowsInTheGamesContainerAndEndsOnce() {
        SdkTestSupport.Recorder recorder = SdkTestSupport.initSdk(activity);
        List<String> splashEnds = new ArrayList<>();
        Veltefen.getInstance().setSplashListener(() -> splashEnds.add("splash"));
        SdkTestSupport.await(() -> {
            SdkTestSupport.idleFor(Duration.ofMillis(500));
            return recorder.loads.contains(RewardLoadState.CACHED);
        });

        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        VeltefenAd.getInstance().showSplashAd(root);
        SdkTestSupport.await(() -> {
            SdkTestSupport.idleFor(Duration.ofMillis(100));
            // The splash counts as shown once the container holds a view that has children of its
            // own.
            return root.getChildCount() > 0 && ((ViewGroup) root.getChildAt(0)).getChildCount() > 0;
        });
        // The splash unit id the server's slot config gives.
        assertEquals("demo_splash_1", VeltefenAd.getInstance().getSplashUnitId());
        assertTrue(splashEnds.isEmpty());

        // the countdown ticks each second without ending the splash
        SdkTestSupport.idleFor(Duration.ofSeconds(2));
        assertTrue(splashEnds.isEmpty());
        SdkTestSupport.idleFor(Duration.ofSeconds(4));
        // Ends after six seconds in all and only once, with exactly one PLAY_SPLASH_OVER.
        assertEquals(1, splashEnds.size());
        assertEquals(1, recorder.plays.stream().filter(p -> p == RewardPlayState.PLAY_SPLASH_OVER).count());

        VeltefenAd.getInstance().splashDestroy();
        // splashDestroy removes the splash view from the game's container.
        assertEquals(0, root.getChildCount());
    }

    @Test
    public void splashThatFailsToFillEndsOnce() {
        SdkTestSupport.Recorder recorder = SdkTestSupport.newSdk();
        // An InitResponse built in the test with one SPLASH slot whose platform slot id is empty,
        // given to a separate PangolinAd without a server round trip.
        InitResponse.Slot splash = new InitResponse.Slot();
        splash.setGameSlotId("splash");
        splash.setPangolinSlotId("");
        splash.setAdStyle("SPLASH");
        InitResponse response = new InitResponse();
        response.setPlatformAppId("demo-platform-app");
        response.setPlatformAppKey("demo-platform-key");
        response.setSlots(List.of(splash));
        PangolinAd ad = new PangolinAd();
        ad.init(response, activity.getApplication(), activity, null, null);

        // the preload loop passes twice more (every 20 s)
        long end = SystemClock.uptimeMillis() + 50_000;
        // Polled with one-second clock steps until 50 s of uptime have passed, enough for two more
        // 20 s passes.
        SdkTestSupport.await(() -> {
            SdkTestSupport.idleFor(Duration.ofSeconds(1));
            return SystemClock.uptimeMillis() > end;
        });
        ad.onDestroy();
        // A splash that cannot fill still ends, and ends once: repeated passes add no second
        // PLAY_SPLASH_OVER.
        assertEquals(List.of(RewardPlayState.PLAY_SPLASH_OVER), recorder.plays);
    }

    @Test
    public void feedAdReloadsItsSlotAfterThreeHidesAndIsNotShownOnceDestroyed() {
        initWithNativeConfig();

        LinearLayout layout = new LinearLayout(activity);
        // Two calls on the same layout; the first child of the layout is taken as the ad view.
        VeltefenAd.getInstance().showBaseNativeAds(layout);
        VeltefenAd.getInstance().showBaseNativeAds(layout);
        ViewGroup adView = (ViewGroup) layout.getChildAt(0);
        View first = adView.getChildAt(0);
        // Three hides in a row; a second later the ad view's first child must be a different view,
        // the slot's next ad.
        for (int i = 0; i < 3; i++) {
            VeltefenAd.getInstance().hideBaseNativeAdView(activity);
        }
        SdkTestSupport.idleFor(Duration.ofSeconds(1));
        assertNotSame(first, adView.getChildAt(0));

        VeltefenAd.getInstance().onDestroy();
        VeltefenAd.getInstance().showNativeAd("information", activity);
        // After onDestroy, showNativeAd adds no ad view to the activity.
        assertNull(find(content(activity), com.anythink.nativead.api.ATNativeAdView.class));
    }

    @Test
    public void nativeRenderReusesItsViewForTheNextAd() {
        // Fresco must be initialized before the render can create SimpleDraweeViews.
        com.facebook.drawee.backends.pipeline.Fresco.initialize(activity);
        View icon = new View(activity);
        View media = new View(activity);
        // An express ad brings its own media and icon views, while the plain ad below gives image
        // URLs instead.
        CustomNativeAd express = new CustomNativeAd("t", "d", "go", null, null, null) {
            @Override
            public View getAdMediaView(Object... args) {
                return media;
            }

            @Override
            public View getAdIconView() {
                return icon;
            }

            @Override
            public boolean isNativeExpress() {
                return true;
            }
        };
        CustomNativeAd plain = new CustomNativeAd("t", "d", "go", "https://ads.example/i.png", "https://ads.example/m.png", null);
        NativeRender render = new NativeRender(activity, 600, 300);
        View view = render.createView(activity, 0);
        render.renderAdView(view, plain);
        render.renderAdView(view, plain);
        // Two renders of a plain ad into one view leave a single image child, so the previous
        // image is replaced, not stacked.
        assertEquals(1, ((ViewGroup) view.findViewById(R.id.native_ad_image)).getChildCount());

        render.renderAdView(view, express);
        render.renderAdView(view, express);
        render.renderAdView(view, plain);
        // After express ads, a plain ad must find its title, description, button and image visible
        // again.
        for (int id : new int[] {R.id.native_ad_title, R.id.native_ad_desc, R.id.native_ad_install_btn, R.id.native_ad_image}) {
            assertEquals(View.VISIBLE, view.findViewById(id).getVisibility());
        }
    }

    @Test
    public void customAdsArriveAsTheServersPayload() throws Exception {
        SdkTestSupport.initSdk(activity);
        List<String> payloads = new ArrayList<>();

        // The payload is the server's JSON text, read below as an object with a data array.
        VeltefenAd.getInstance().loadVeltefenAds(1, "banner", payloads::add);
        SdkTestSupport.await(() -> !payloads.isEmpty());

        JSONArray games = new JSONObject(payloads.get(0)).getJSONArray("data");
        assertEquals(1, games.length());
        assertEquals("cn.veltefen.demo.farm", games.getJSONObject(0).getString("packetName"));
    }

    @Test
    public void openApplicationDownloadsAMissingAppAndOpensItsInstaller() throws Exception {
        SdkTestSupport.initSdk(activity);
        List<String> payloads = new ArrayList<>();
        VeltefenAd.getInstance().loadVeltefenAds(1, "banner", payloads::add);
        SdkTestSupport.await(() -> !payloads.isEmpty());
        JSONObject game = new JSONObject(payloads.get(0)).getJSONArray("data").getJSONObject(0);

        // The package is not installed, so the user gets a toast naming the app and the download
        // begins.
        VeltefenAd.getInstance().openApplication(game.getString("appName"), game.getString("packetName"),
            activity, game.getString("downloadUrl"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains(game.getString("appName")));
        Intent[] install = new Intent[1];
        // A lambda cannot assign a local, so the started intent is kept in a one-slot array while
        // polling.
        SdkTestSupport.await(() -> (install[0] = shadowOf(activity).getNextStartedActivity()) != null);

        // The installer intent: VIEW with the APK MIME type, a content URI from the app's
        // ".fileProvider" authority, a read grant, and a path ending in .apk.
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("content", install[0].getData().getScheme());
        assertEquals(activity.getPackageName() + ".fileProvider", install[0].getData().getAuthority());
        assertTrue((install[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(install[0].getData().getPath().endsWith(".apk"));
    }

    @Test
    public void openApplicationLaunchesAnInstalledApp() {
        SdkTestSupport.initSdk(activity);
        ComponentName launcher = new ComponentName("cn.veltefen.demo.farm", "cn.veltefen.demo.farm.MainActivity");
        PackageInfo info = new PackageInfo();
        info.packageName = launcher.getPackageName();
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = launcher.getPackageName();
        // Installs the package with a MAIN/LAUNCHER activity, so the package manager can resolve a
        // launch intent for it.
        shadowOf(activity.getPackageManager()).installPackage(info);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(launcher, filter);

        // The download URL only matters when the app is missing.
        VeltefenAd.getInstance().openApplication("农场物语", launcher.getPackageName(), activity, "http://unused.invalid/x.apk");

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(launcher, started.getComponent());
        // Launching an installed app shows no toast.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
