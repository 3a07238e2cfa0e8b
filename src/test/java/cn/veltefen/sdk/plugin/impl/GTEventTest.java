/*
 * Checks event reporting after init. VeltefenEvent's calls reach the analytics SDK through the
 * GTEvent plugin, which shows in the AppLog debug log as "onEventV3 name json" lines.
 * adCustomEvent instead reaches the server as a request to /app-custom-event. Each test starts
 * from a freshly inited SDK, so the log holds only that test's events plus init's own.
 */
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

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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

    @Test
    public void gameEventsReachAnalyticsAndCustomEventsReachServer() throws Exception {
        // Init itself logs exactly one gt_init_info event, with the JSON shown.
        assertEquals(List.of("onEventV3 gt_init_info {\"result\":\"成功\"}"), SdkTestSupport.analytics("gt_init_info"));

        assertTrue(VeltefenEvent.getInstance().sendEvent("level_up", Map.of("level", "3")));
        VeltefenEvent.getInstance().sendEvent("shop_open", new JSONObject().put("item", "sword"));
        JSONObject fallback = new JSONObject().put("color", "red");
        // assertSame checks that the very fallback instance comes back when no AB value is known
        // for the key.
        assertSame(fallback, VeltefenEvent.getInstance().getAbconfig("button_style", fallback));
        Veltefen.getInstance().adCustomEvent("level_up", Map.of("level", "3"));

        assertEquals(List.of("onEventV3 level_up {\"level\":\"3\"}"), SdkTestSupport.analytics("level_up"));
        assertEquals(List.of("onEventV3 shop_open {\"item\":\"sword\"}"), SdkTestSupport.analytics("shop_open"));
        // The server report goes out in the background, so the test polls for its logged answer.
        SdkTestSupport.await(() -> SdkTestSupport.answers("/app-custom-event") > 0);
    }

    @Test
    public void eventWithoutParamsIsNotSent() {
        // Null params make sendEvent return false, and nothing reaches the analytics log.
        assertFalse(VeltefenEvent.getInstance().sendEvent("level_up", (Map<String, String>) null));
        assertTrue(SdkTestSupport.analytics("level_up").isEmpty());
    }
}
