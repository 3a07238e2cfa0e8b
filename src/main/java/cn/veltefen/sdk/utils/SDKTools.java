/*
 * Loads plugin and SDK settings from JSON files in the app's assets and maps them to PluginParams
 * and SDKParams with Gson. getAssetConfigs reads a whole asset into one string and returns null
 * when reading fails.
 */
package cn.veltefen.sdk.utils;

import android.content.Context;

import cn.veltefen.sdk.PluginParams;
import cn.veltefen.sdk.SDKParams;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class SDKTools {

    public static PluginParams initPluginParams(Context context) {
        String json = getAssetConfigs(context, "plugin_config.json");
        // When the asset is missing, getAssetConfigs returns null, and Gson's fromJson returns
        // null for null input, so callers can receive null.
        return new Gson().fromJson(json, PluginParams.class);
    }

    public static SDKParams initSDKParams(Context context) {
        String json = getAssetConfigs(context, "sdk_config.json");
        return new Gson().fromJson(json, SDKParams.class);
    }

    private static String getAssetConfigs(Context context, String configName) {
        String configJson = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        try {
            inputStreamReader = new InputStreamReader(context.getAssets().open(configName));
            bufferedReader = new BufferedReader(inputStreamReader);
            String line;
            StringBuilder builder = new StringBuilder();
            // readLine strips line terminators, so the lines are joined with nothing between them;
            // JSON treats newlines only as whitespace.
            while ((line = bufferedReader.readLine()) != null) {
                builder.append(line);
            }
            configJson = builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing the BufferedReader also closes the reader it wraps, so the second close only
            // matters if the first was never reached.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return configJson;
    }
}
