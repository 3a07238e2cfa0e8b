package cn.veltefen.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import cn.veltefen.sdk.entity.response.LoginResponse;
import cn.veltefen.sdk.listener.IVeltefenListener;
import cn.veltefen.stub.StubServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Test support: one stand-in server per JVM (its handles are kept in system properties, which every
 * Robolectric sandbox shares), a fresh SDK singleton inited as a game inits it, players made
 * through the server, and a looper wait.
 */
public final class SdkTestSupport {
    public static final String API = "veltefen.api.url";
    public static final String PASSWORD = "secret1";

    private SdkTestSupport() {
    }

    /** Starts the stand-in server once per JVM and points the SDK's settings at it. */
    public static synchronized void server() {
        // The API property doubles as the started flag, so every later call, from any sandbox,
        // reuses the first server.
        if (System.getProperty(API) != null) {
            return;
        }
        // Kept in an array so the restart lambda can swap in the new server, and stop and events
        // then reach that one.
        final StubServer[] holder = {StubServer.start(0)};
        // The port actually bound is kept so restart binds it again and the URLs set below stay
        // valid.
        final int port = holder[0].getPort();
        System.setProperty(API, "http://127.0.0.1:" + port + "/v2");
        System.setProperty("veltefen.wx.url", "http://127.0.0.1:" + port);
        System.setProperty("veltefen.test.appId", holder[0].getAppId());
        System.setProperty("veltefen.test.appKey", holder[0].getAppKey());
        // Handles go into System properties rather than static fields: each Robolectric sandbox
        // loads its own copy of this class, but properties are shared by the JVM.
        System.getProperties().put("veltefen.test.stop", (Runnable) () -> holder[0].stop());
        System.getProperties().put("veltefen.test.restart", (Runnable) () -> holder[0] = StubServer.start(port));
        System.getProperties().put("veltefen.test.events", (Supplier<List<String>>) () -> holder[0].getEvents());
    }

    public static String appId() {
        server();
        return System.getProperty("veltefen.test.appId");
    }

    public static String appKey() {
        server();
        return System.getProperty("veltefen.test.appKey");
    }

    /** Stops the shared server; restartServer() brings it back on the same port with fresh state. */
    public static void stopServer() {
        ((Runnable) System.getProperties().get("veltefen.test.stop")).run();
    }

    public static void restartServer() {
        ((Runnable) System.getProperties().get("veltefen.test.restart")).run();
    }

    /** Idles the main looper until cond holds, letting the SDK's pool threads finish. */
    public static void await(BooleanSupplier cond) {
        // Ten seconds of wall-clock time, not of the looper's clock.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Idling first runs what the SDK's threads posted to the main looper before the
            // condition is read.
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            // Fails the test once the ten seconds pass with the condition still false.
            assertTrue("condition not met in time", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static String toast() {
        CharSequence text = ShadowToast.getTextOfLatestToast();
        return text == null ? null : text.toString();
    }

    /** How many answers from that API path reached the SDK. */
    public static long answers(String path) {
        // Counts SDK log lines of the "response: url:" form that hold the path anywhere, so one
        // path contained in a longer one also counts that one's answers.
        return ShadowLog.getLogsForTag("VeltefenSDK").stream()
            .filter(l -> l.msg.startsWith("response: url:") && l.msg.contains(path)).count();
    }

    /** Whether any line of the SDK's debug log holds the text. */
    public static boolean sdkLogHolds(String text) {
        return ShadowLog.getLogsForTag("VeltefenSDK").stream().anyMatch(l -> l.msg.contains(text));
    }

    /** What the stand-in server received so far, one "kind json" line per event of that kind. */
    @SuppressWarnings("unchecked")
    public static List<String> serverEvents(String kind) {
        server();
        // The space after kind keeps "ad" from matching events of a longer kind that starts with
        // "ad".
        return ((Supplier<List<String>>) System.getProperties().get("veltefen.test.events")).get().stream()
            .filter(e -> e.startsWith(kind + " ")).collect(Collectors.toList());
    }

    /** What the analytics SDK received for an event. */
    public static List<String> analytics(String event) {
        // Reads AppLog lines of the form "onEventV3 <event> <json>"; the trailing space keeps
        // "level" from matching "level_up".
        return ShadowLog.getLogsForTag("AppLog").stream().map(l -> l.msg)
            .filter(m -> m.startsWith("onEventV3 " + event + " ")).collect(Collectors.toList());
    }

    /** Moves the main looper's clock, in steps, so timers fire in order. */
    public static void idleFor(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /**
     * Drops the SDK singleton (static state outlives a test in one sandbox), attaches the running
     * application as VeltefenBaseApplication does, and inits with the demo app.
     */
    public static Recorder initSdk(Activity activity) {
        Recorder recorder = newSdk();
        Veltefen.getInstance().init(activity, appId(), appKey(), "test-oaid", true);
        // init answers on another thread; this waits for the first onInit of any code.
        await(() -> !recorder.inits.isEmpty());
        return recorder;
    }

    /** A fresh, attached, not yet inited SDK with a recording listener. */
    public static Recorder newSdk() {
        server();
        try {
            // Clears the private static so getInstance builds a new SDK instead of reusing one
            // from an earlier test.
            Field instance = Veltefen.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Recorder recorder = new Recorder();
        // Debug goes on first; answers() and sdkLogHolds() read the SDK's debug log.
        Veltefen.getInstance().setDebug(true);
        // Attached before the listener and before any init, as the application does at start.
        Veltefen.getInstance().attachBaseContext(RuntimeEnvironment.getApplication());
        Veltefen.getInstance().setListener(recorder);
        return recorder;
    }

    /** Registers a fresh adult account, enters its real name and logs it in; returns its name. */
    public static String newPlayer() {
        // "u" plus the first 8 characters of a random UUID, such as "u3f2a9c1e", so accounts do
        // not clash on the shared server.
        String account = "u" + UUID.randomUUID().toString().substring(0, 8);
        registerAdult(account);
        login(account);
        return account;
    }

    /** Registers the account through the SDK's API and enters an adult's real name; returns its id. */
    public static String registerAdult(String account) {
        List<LoginResponse> answers = new ArrayList<>();
        // Replaces any earlier register listener; exactly one answer is awaited.
        Veltefen.getInstance().setRegisterListener(answers::add);
        Veltefen.getInstance().register(account, PASSWORD);
        await(() -> answers.size() == 1);
        String accountId = answers.get(0).getAccountId();
        List<Object> real = new ArrayList<>();
        // Keyed by the account id from register, not by the account name.
        Veltefen.getInstance().realName(accountId, "张三", "110101199003071233",
            (response, name, age, status) -> real.add(response));
        await(() -> real.size() == 1);
        return accountId;
    }

    /** Logs the account in again: the server's answers are for the last logged-in player. */
    public static LoginResponse login(String account) {
        List<LoginResponse> answers = new ArrayList<>();
        // Replaces any earlier login listener; the first answer is returned.
        Veltefen.getInstance().setLoginListener(answers::add);
        Veltefen.getInstance().login(account, PASSWORD);
        await(() -> answers.size() == 1);
        return answers.get(0);
    }

    /** Records what reaches a game's IVeltefenListener. */
    public static class Recorder implements IVeltefenListener {
        /**
         * One code per onInit, in order of arrival; versions holds the matching version codes at
         * the same index.
         */
        public final List<Integer> inits = new ArrayList<>();
        public final List<String> versions = new ArrayList<>();
        public final List<String> accounts = new ArrayList<>();
        public final List<AdConstants.RewardLoadState> loads = new ArrayList<>();
        public final List<AdConstants.RewardPlayState> plays = new ArrayList<>();

        @Override
        public void onInit(int code, String message, String versionCode, String updateUrl) {
            inits.add(code);
            versions.add(versionCode);
        }

        @Override
        public void onAccountListener(String uid) {
            accounts.add(uid);
        }

        @Override
        public void onRewardAdLoadStateChanged(String adSlotId, AdConstants.RewardLoadState loadState) {
            loads.add(loadState);
        }

        @Override
        public void onRewardAdPlayStateChanged(String adSlotId, AdConstants.RewardPlayState playState,
            boolean isRewardValid, int rewardAmount, String errorMsg) {
            plays.add(playState);
        }
    }
}
