/*
 * Checks, against the local test server, the server calls a game makes itself. Each answer reaches
 * the game through IVeltefenBaseListener as code, msg and info, and a refusal can show up either
 * in the callback's code or only inside the info object. setUp gives every test a freshly inited
 * SDK. Most tests log in a new player first, since the server answers for the last logged-in
 * player. call turns each callback-style request into a blocking step that returns the first
 * answer.
 */
package cn.veltefen.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.veltefen.sdk.entity.response.BaseResponse;
import cn.veltefen.sdk.entity.response.RecommendResponse;
import cn.veltefen.sdk.entity.response.ShareTask;
import cn.veltefen.sdk.entity.response.TAdsResponse;
import cn.veltefen.sdk.entity.response.UserTask;
import cn.veltefen.sdk.listener.IVeltefenBaseListener;

import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The server calls a game makes itself, each answered by the stand-in server through the SDK (the
 * WeChat and cash-out calls are played through the user-centre screens' tests).
 */
@RunWith(RobolectricTestRunner.class)
public class VeltefenServerCallsTest {
    private Activity activity;

    private static Veltefen sdk() {
        return Veltefen.getInstance();
    }

    /** One call's callback: code, msg, object. */
    private static Object[] call(Consumer<IVeltefenBaseListener> request) {
        // Only the first callback is returned. The await idles the main looper so the SDK's answer
        // can be delivered.
        List<Object[]> answers = new ArrayList<>();
        request.accept((code, msg, info) -> answers.add(new Object[] {code, msg, info}));
        SdkTestSupport.await(() -> !answers.isEmpty());
        return answers.get(0);
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkTestSupport.initSdk(activity);
    }

    @Test
    public void checkRealAnswersByTheEnteredRealName() {
        List<Integer> statuses = new ArrayList<>();
        // newPlayer has already registered the account, entered a real name and logged in. Logging
        // in again returns the LoginResponse that carries the account id.
        String entered = SdkTestSupport.login(SdkTestSupport.newPlayer()).getAccountId();
        sdk().checkReal(entered, (status, response) -> statuses.add(status));
        SdkTestSupport.await(() -> statuses.size() == 1);
        // Status 0 is expected for an account whose real name was entered, and status 1 below for
        // one registered without a real name.
        assertEquals(0, (int) statuses.get(0));

        List<String> registered = new ArrayList<>();
        sdk().setRegisterListener(r -> registered.add(r.getAccountId()));
        // nanoTime makes the account name unique for each run, since the server keeps accounts for
        // the whole JVM.
        sdk().register("n" + System.nanoTime(), "pw12345");
        SdkTestSupport.await(() -> registered.size() == 1);
        sdk().checkReal(registered.get(0), (status, response) -> statuses.add(status));
        SdkTestSupport.await(() -> statuses.size() == 2);
        assertEquals(1, (int) statuses.get(1));
        // the debug log shows no password or id number that went to the server
        assertFalse(SdkTestSupport.sdkLogHolds(SdkTestSupport.PASSWORD));
        assertFalse(SdkTestSupport.sdkLogHolds("110101199003071233"));
    }

    @Test
    public void aRefusalInTheAnswersWrapperReachesTheGame() throws Exception {
        // The port is read from the API URL kept in system properties, so the refusing server
        // takes over the exact address the SDK calls. The shared server is stopped first to free
        // that port.
        int port = URI.create(System.getProperty(SdkTestSupport.API)).getPort();
        SdkTestSupport.stopServer();
        HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        refusing.createContext("/", ex -> {
            // Every path gets HTTP 200 with a nonzero code in the JSON wrapper, so the refusal
            // sits in the body, not in the status.
            byte[] body = "{\"code\":7,\"msg\":\"维护中\"}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        refusing.start();
        try {
            Object[] answer = call(l -> sdk().finishTask("task", l));
            // The wrapper's code and msg reach the listener unchanged.
            assertEquals(7, answer[0]);
            assertEquals("维护中", answer[1]);
        } finally {
            // stop(0) frees the port at once, so restartServer can bind it again with fresh state.
            refusing.stop(0);
            SdkTestSupport.restartServer();
        }
    }

    @Test
    public void tasksSignAndInvites() {
        SdkTestSupport.newPlayer();
        UserTask tasks = (UserTask) call(l -> sdk().getUserTask(l))[2];
        assertFalse(tasks.getTaskList().isEmpty());

        Object[] unknown = call(l -> sdk().finishTask("no-such-task", l));
        // Unlike the wrapper refusal, an unknown task still gives callback code 0; the refusal is
        // only in the response object's own code.
        assertEquals(0, unknown[0]);
        assertTrue(((BaseResponse) unknown[2]).getCode() != 0);

        UserTask signed = (UserTask) call(l -> sdk().takeSign(l))[2];
        assertEquals(0, signed.getCode());
        // A second sign-in in a row is expected to be refused.
        UserTask again = (UserTask) call(l -> sdk().takeSign(l))[2];
        assertTrue(again.getCode() != 0);

        ShareTask share = (ShareTask) call(l -> sdk().getShareTask(l))[2];
        assertFalse(share.getTaskList().isEmpty());
        Object[] badCode = call(l -> sdk().submitShareNum("NO-SUCH-CODE", l));
        // A bad share code fails in the callback's own code, with a non-empty message.
        assertTrue((int) badCode[0] != 0);
        assertFalse(((String) badCode[1]).isEmpty());
    }

    @Test
    public void recommendedGamesClickThenFinish() {
        SdkTestSupport.newPlayer();
        List<TAdsResponse> games = new ArrayList<>();
        sdk().loadRecommendGames("reward", 5, games::add);
        SdkTestSupport.await(() -> games.size() == 1);
        String id = games.get(0).getData().get(0).getRecommendId();

        // Finishing a try-play before the recommendation was clicked is refused.
        BaseResponse early = (BaseResponse) call(l -> sdk().finishTryPlay(id, l))[2];
        assertTrue(early.getCode() != 0);
        sdk().appearRecommendClick(id);
        // The click report is sent in the background, so this polls finishTryPlay until it gives
        // code 0. Each poll is itself a blocking call.
        SdkTestSupport.await(() -> {
            BaseResponse done = (BaseResponse) call(l -> sdk().finishTryPlay(id, l))[2];
            return done.getCode() == 0;
        });

        RecommendResponse caseOne = (RecommendResponse) call(l -> sdk().getRecommendCaseOne(l))[2];
        assertNotNull(caseOne.getData());
    }

    @Test
    public void rawStringAnswersArriveInMsg() {
        SdkTestSupport.newPlayer();
        // These calls hand the server's raw JSON text to the game in msg: a JSON array for the
        // rank list and a JSON object for the config.
        assertTrue(JsonParser.parseString((String) call(l -> sdk().loadRankList(l))[1]).isJsonArray());
        assertTrue(JsonParser.parseString((String) call(l -> sdk().veltefenConfig(l))[1]).isJsonObject());
        assertNotNull(call(l -> sdk().redPackCount(l))[1]);
        Object[] reward = call(l -> sdk().rewardCash(1, "1", l));
        // rewardCash is the one call here checked through the info object's code.
        assertEquals(0, ((BaseResponse) reward[2]).getCode());
    }
}
