/*
 * Event plugin backed by two analytics SDKs. init configures AppLog with the app id and channel
 * from the init response, then Tracking with the tracking key and the same channel, and finally
 * reports an init event. Both send methods report through AppLog only; Tracking receives only the
 * device-id calls made during init. A/B configs also come from AppLog.
 */
package cn.veltefen.sdk.plugin.impl;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import cn.veltefen.sdk.Veltefen;
import cn.veltefen.sdk.entity.BannerConfig;
import cn.veltefen.sdk.entity.NativeConfig;
import cn.veltefen.sdk.entity.response.InitResponse;
import cn.veltefen.sdk.plugin.interfaces.IVeltefenEvent;
import cn.veltefen.sdk.utils.Logger;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.reyun.tracking.sdk.Tracking;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GTEvent implements IVeltefenEvent {
    private static final String GT_AD_INIT_INFO = "gt_init_info";
    private String channel;

    private String gtAppId;

    public GTEvent() {

    }

    @Override
    public void init(InitResponse res, Application application, Activity activity, NativeConfig config, BannerConfig bannerConfig) {
        gtAppId = res.getGtAppId();
        channel = res.getChannel();
        // An empty app id is only logged; initialisation still goes ahead with it.
        if (TextUtils.isEmpty(gtAppId)) {
            Logger.d("数据玩家参数未设置，不进行数据玩家的数据上报");
        }
        Logger.d("数据玩家参数：" + gtAppId + "," + channel);

        InitConfig gtConfig = new InitConfig(gtAppId, channel);
        gtConfig.setEnablePlay(true);
        gtConfig.setUriConfig(0);
        gtConfig.setAutoStart(true);
        // Uses the application held by Veltefen rather than the application parameter that Tracking
        // receives below.
        AppLog.init(Veltefen.getInstance().getApplication(), gtConfig);
        if (TextUtils.isEmpty(res.getTracKey())) {
            Logger.d("热云统计参数未设置,不进行热云数据上报");
        }
        Tracking.initWithKeyAndChannelId(application, res.getTracKey(), channel);
        // Tracking's device id is used as the account id for both register and login.
        Tracking.setRegisterWithAccountID(Tracking.getDeviceId());
        Tracking.setLoginSuccessBusiness(Tracking.getDeviceId());
        Map<String, String> extend = new HashMap<>();
        extend.put("result", "成功");
        // Sent through this class's own map-based sendEvent, so it reaches AppLog as a JSON object
        // holding the single key result.
        sendEvent(GT_AD_INIT_INFO, extend);
        Logger.d("统计SDK已初始化");
    }

    @Override
    public boolean sendEvent(String eventId, Map<String, String> extra) {
        Logger.d("开始上报数据1");
        try {
            JSONObject json = new JSONObject();
            // A null map or a null key throws inside the try, so the method returns false and
            // nothing is sent.
            for (Map.Entry<String, String> entry : extra.entrySet()) {
                json.put(entry.getKey(), entry.getValue());
            }
            AppLog.onEventV3(eventId, json);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void sendEvent(String eventId, JSONObject extra) {
        Logger.d("开始上报数据2");
        // Unlike the map variant, this passes the object straight through, with no catch and no
        // success flag.
        AppLog.onEventV3(eventId, extra);
    }

    @Override
    public JSONObject getAbConfig(String key, JSONObject defaultConfig) {
        return AppLog.getAbConfig(key, defaultConfig);
    }
}
