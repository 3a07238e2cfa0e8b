/*
 * Drives the SDK's start-up under Robolectric, as a game would, and checks the code onInit reports
 * for each way init can end: success, no network, no SDK config, a plugin class that cannot load,
 * and an unreachable server that is retried once it returns. Tests that check codes start from
 * newSdk or initSdk, which replace the singleton, so the Recorder holds only that test's
 * callbacks. Timed behaviour, such as the retry delay and the key-behaviour report, is reached by
 * moving the main looper's clock with idleFor rather than waiting in real time.
 */
package cn.veltefen.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;

import cn.veltefen.sdk.plugin.impl.VeltefenBaseApplication;
import cn.veltefen.sdk.policy.RetryPolicy;

import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VeltefenInitTest {

    /**
     * setup() takes the activity through create, start and resume, so init is handed a live,
     * visible activity.
     */
    private Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void applicationAttachesSdkAndGetsOaid() {
        Application app = RuntimeEnvironment.getApplication();
        // No test code attaches anything here, so the running application must be
        // VeltefenBaseApplication and must be the very object the SDK holds.
        assertTrue(app instanceof VeltefenBaseApplication);
        assertSame(app, Veltefen.getInstance().getApplication());
        // The OAID arrives after start-up rather than at once, so the test polls for it before
        // checking that it is not empty.
        SdkTestSupport.await(() -> VeltefenBaseApplication.getOaid() != null);
        assertFalse(VeltefenBaseApplication.getOaid().isEmpty());
    }

    @Test
    public void initReportsSuccessWithServerVersion() {
        SdkTestSupport.Recorder recorder = SdkTestSupport.initSdk(activity());
        // List.of(0) checks for exactly one onInit call with code 0, so a second callback would
        // also fail the test.
        assertEquals(List.of(0), recorder.inits);
        assertNotNull(recorder.versions.get(0));
        assertFalse(recorder.versions.get(0).isEmpty());
    }

    @Test
    public void initWithoutNetworkReportsOne() {
        SdkTestSupport.Recorder recorder = SdkTestSupport.newSdk();
        ConnectivityManager cm = (ConnectivityManager)
            RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, NetUtils.isNetworkConnected returns false. The assertion follows
        // init with no await, so code 1 is expected before init returns.
        shadowOf(cm).setActiveNetworkInfo(null);
        Veltefen.getInstance().init(activity(), SdkTestSupport.appId(), SdkTestSupport.appKey(), "", true);
        assertEquals(List.of(1), recorder.inits);
    }

    @Test
    public void initWithoutSdkConfigReportsThousand() {
        SdkTestSupport.Recorder recorder = SdkTestSupport.newSdk();
        // an application whose assets hold no sdk_config.json
        Veltefen.getInstance().attachBaseContext(new Application() {
            {
                // The instance initializer wraps the Robolectric application so context calls
                // still work, while the overridden getAssets hands out an AssetManager with no
                // asset paths.
                attachBaseContext(RuntimeEnvironment.getApplication());
            }

            @Override
            public AssetManager getAssets() {
                return new AssetManager();
            }
        });
        Veltefen.getInstance().init(activity(), SdkTestSupport.appId(), SdkTestSupport.appKey(), "", true);
        // Asserted without an await, so this error code is expected from init itself, before any
        // server call.
        assertEquals(List.of(ErrorCode.Sdk.INIT_UNKNOWN_SDK_PARAMS.code), recorder.inits);
    }

    @Test
    public void aPluginThatFailsToLoadReportsThousandOne() throws Exception {
        SdkTestSupport.Recorder recorder = SdkTestSupport.newSdk();
        // plugin_config.json as a game might get it wrong: an ad plugin class that is not there
        PluginParams plugins = new PluginParams();
        plugins.setEvent("cn.veltefen.sdk.plugin.impl.GTEvent");
        plugins.setAd("cn.veltefen.sdk.plugin.impl.NoSuchAd");
        plugins.setAccountPlugin("cn.veltefen.sdk.plugin.impl.AccountPlugin");
        // Overwriting pluginParams by reflection makes init read these class names. Only the ad
        // class is one that does not exist.
        Field field = Veltefen.class.getDeclaredField("pluginParams");
        field.setAccessible(true);
        field.set(Veltefen.getInstance(), plugins);
        Veltefen.getInstance().init(activity(), SdkTestSupport.appId(), SdkTestSupport.appKey(), "", true);
        // The await lets the error code arrive on a later looper turn.
        SdkTestSupport.await(() -> !recorder.inits.isEmpty());
        assertEquals(List.of(ErrorCode.Sdk.INIT_UNKNOWN_PLUGIN.code), recorder.inits);
    }

    @Test
    public void unreachableServerIsReportedThenRetried() {
        SdkTestSupport.Recorder recorder = SdkTestSupport.newSdk();
        // Stopping the server before init makes the first init request fail. The finally block
        // restarts it on the same port even if an assertion throws, so later tests in the JVM
        // still reach the URL kept in system properties.
        SdkTestSupport.stopServer();
        try {
            Veltefen.getInstance().init(activity(), SdkTestSupport.appId(), SdkTestSupport.appKey(), "", true);
            SdkTestSupport.await(() -> !recorder.inits.isEmpty());
            assertEquals(List.of(ErrorCode.Server.NETWORK_ERROR.code), recorder.inits);
        } finally {
            SdkTestSupport.restartServer();
        }
        // the first retry waits RetryPolicy's first step, 10 s
        SdkTestSupport.idleFor(Duration.ofSeconds(10));
        // The retry against the restarted server adds a second onInit call.
        SdkTestSupport.await(() -> recorder.inits.size() == 2);
        // The earlier assertion put NETWORK_ERROR.code first, so this expects that code to be 1,
        // followed by 0 from the successful retry.
        assertEquals(List.of(1, 0), recorder.inits);
    }

    @Test
    public void retryIntervalGrowsToItsMaximum() {
        // Per the expected list, each call returns 10 more than the previous one and stays at 60
        // after the sixth: 10, 20, … 60, 60.
        RetryPolicy policy = new RetryPolicy(10, 60);
        List<Integer> intervals = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            intervals.add(policy.getInterval());
        }
        assertEquals(List.of(10, 20, 30, 40, 50, 60, 60), intervals);
    }

    @Test
    public void keyBehaviourIsReportedAfterItsForegroundTime() {
        // the SDK is attached before the game's activity starts, as VeltefenBaseApplication does
        SdkTestSupport.Recorder recorder = SdkTestSupport.newSdk();
        Veltefen.getInstance().init(activity(), SdkTestSupport.appId(), SdkTestSupport.appKey(), "", true);
        SdkTestSupport.await(() -> !recorder.inits.isEmpty());
        // Nothing has been answered right after init, so the report must come from a timer rather
        // than from init.
        assertEquals(0, SdkTestSupport.answers("/key-behavior-event"));
        // Moves the clock one second at a time for up to 600 s, stopping as soon as an answer is
        // logged. The 5 ms real sleep gives the pool thread time to send the request and log the
        // reply.
        for (int second = 0; second < 600 && SdkTestSupport.answers("/key-behavior-event") == 0; second++) {
            SdkTestSupport.idleFor(Duration.ofSeconds(1));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // If the last step's answer is still in flight, this gives it up to ten real seconds, and
        // it fails if none ever arrives.
        SdkTestSupport.await(() -> SdkTestSupport.answers("/key-behavior-event") > 0);
    }

    @Test
    public void balanceReachesDollarListeners() {
        Activity activity = activity();
        SdkTestSupport.initSdk(activity);
        SdkTestSupport.newPlayer();
        List<String> balances = new ArrayList<>();
        Veltefen.getInstance().setDollarListener(balances::add);
        Veltefen.getInstance().loadUserBalance();
        // The first balance is the player's starting value.
        SdkTestSupport.await(() -> balances.size() == 1);
        // a prepared red packet, claimed by its game-time id, raises the balance
        List<String> prepared = new ArrayList<>();
        Veltefen.getInstance().timeRedPrepare(1, (code, msg, info) -> prepared.add(msg));
        SdkTestSupport.await(() -> prepared.size() == 1);
        // The prepare callback carries JSON in msg, and its gameTimeId is what timeRewardCash
        // claims.
        String gameTimeId = JsonParser.parseString(prepared.get(0)).getAsJsonObject().get("gameTimeId").getAsString();
        Veltefen.getInstance().timeRewardCash(1, gameTimeId);
        SdkTestSupport.await(() -> balances.size() == 2);
        // Compared as BigDecimal, so values such as "0.5" and "0.50" are equal and the second
        // balance must be strictly higher.
        assertTrue(new BigDecimal(balances.get(1)).compareTo(new BigDecimal(balances.get(0))) > 0);
    }
}
