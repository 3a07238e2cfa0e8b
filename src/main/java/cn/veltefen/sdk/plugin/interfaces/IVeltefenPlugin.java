/*
 * Base contract for every plugin: one init call that receives the server init response, the
 * Application, the current Activity and the native and banner layout configs.
 */
package cn.veltefen.sdk.plugin.interfaces;

import android.app.Activity;
import android.app.Application;

import cn.veltefen.sdk.entity.BannerConfig;
import cn.veltefen.sdk.entity.NativeConfig;
import cn.veltefen.sdk.entity.response.InitResponse;

public interface IVeltefenPlugin {
    public void init(InitResponse response, Application application, Activity activity, NativeConfig nativeConfig, BannerConfig bannerConfig);
}
