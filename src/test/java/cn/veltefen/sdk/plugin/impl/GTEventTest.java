package cn.veltefen.sdk.plugin.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.veltefen.sdk.SdkTestSupport;
import cn.veltefen.sdk.Veltefen;
import cn.veltefen.sdk.plugin.VeltefenEvent;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Event reporting as a game does it after init: VeltefenEvent through the GTEvent plugin to the
 * analytics SDK, and custom events to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class GTEventTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkTestSupport.initSdk(activity);
    }

    /** What the analytics SDK received for an event. */
    private static List<String> analytics(String event) {
        return ShadowLog.getLogsForTag("AppLog").stream().map(l -> l.msg)
            .filter(m -> m.startsWith("onEventV3 " + event + " ")).collect(Collectors.toList());
    }

    @Test
    public void gameEventsReachAnalyticsAndCustomEventsReachServer() throws Exception {
        assertEquals(List.of("onEventV3 gt_init_info {\"result\":\"成功\"}"), analytics("gt_init_info"));

        assertTrue(VeltefenEvent.getInstance().sendEvent("level_up", Map.of("level", "3")));
        VeltefenEvent.getInstance().sendEvent("shop_open", new JSONObject().put("item", "sword"));
        JSONObject fallback = new JSONObject().put("color", "red");
        assertSame(fallback, VeltefenEvent.getInstance().getAbconfig("button_style", fallback));
        Veltefen.getInstance().adCustomEvent("level_up", Map.of("level", "3"));

        assertEquals(List.of("onEventV3 level_up {\"level\":\"3\"}"), analytics("level_up"));
        assertEquals(List.of("onEventV3 shop_open {\"item\":\"sword\"}"), analytics("shop_open"));
        SdkTestSupport.await(() -> ShadowLog.getLogsForTag("VeltefenSDK").stream()
            .anyMatch(l -> l.msg.startsWith("response: url:") && l.msg.contains("/app-custom-event")));
    }

    @Test
    public void eventWithoutParamsIsNotSent() {
        assertFalse(VeltefenEvent.getInstance().sendEvent("level_up", (Map<String, String>) null));
        assertTrue(analytics("level_up").isEmpty());
    }
}
