/*
 * Declares the analytics plugin: events sent with a string map or a JSON object, and lookup of an
 * A/B config with a default value.
 */
package cn.veltefen.sdk.plugin.interfaces;

import java.util.Map;

import org.json.JSONObject;

public interface IVeltefenEvent extends IVeltefenPlugin {
    /**
     * Only the Map form reports a result, as a boolean.
     */
    public boolean sendEvent(String eventID, Map<String,String> params);

    public void sendEvent(String eventID, JSONObject params);

    public JSONObject getAbConfig(String abKey, JSONObject defaultValue);
}
