/*
 * Singleton facade for event reporting and A/B config: init loads an IVeltefenEvent implementation
 * by class name and initialises it with the init response, application and activity. Both send
 * methods and getAbconfig delegate to that plugin. Without a plugin, the map variant returns false
 * and the JSON variant does nothing.
 */
package cn.veltefen.sdk.plugin;

import android.app.Activity;
import android.app.Application;

import cn.veltefen.sdk.entity.BannerConfig;
import cn.veltefen.sdk.entity.NativeConfig;
import cn.veltefen.sdk.entity.response.InitResponse;
import cn.veltefen.sdk.plugin.interfaces.IVeltefenEvent;
import cn.veltefen.sdk.utils.Logger;

import java.util.Map;

import org.json.JSONObject;

public class VeltefenEvent extends VeltefenBase {
    private static final VeltefenEvent instance = new VeltefenEvent();
    /**
     * Null until a successful init.
     */
    private IVeltefenEvent event;

    public static VeltefenEvent getInstance() {
        return instance;
    }

    @Override
    public boolean init(InitResponse res, String pluginName, Application application, Activity activity, NativeConfig config, BannerConfig bannerConfig) {
        Logger.d("VeltefenEvent init");
        try {
            Class cls = Class.forName(pluginName);
            event = (IVeltefenEvent) cls.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // The native and banner configs given to this method are not forwarded; the plugin
        // receives null for both.
        event.init(res, application, activity, null, null);
        return true;
    }

    public boolean sendEvent(String event_name, Map<String, String> params) {
        Logger.d("VeltefenEvent sendEvent map");
        return event != null ? event.sendEvent(event_name, params) : false;
    }

    public void sendEvent(String event_name, JSONObject params) {
        Logger.d("VeltefenEvent sendEvent JSONObject");
        if (event != null) {
            event.sendEvent(event_name, params);
        }
    }

    public JSONObject getAbconfig(String key, JSONObject defaultConfig) {
        // Returns defaultConfig when no plugin is loaded.
        return event != null ? event.getAbConfig(key, defaultConfig) : defaultConfig;
    }
}
