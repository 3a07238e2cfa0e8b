/*
 * Base of the account, ad and event facades; because init is package-private here, only code in
 * this package can call it through a VeltefenBase reference.
 */
package cn.veltefen.sdk.plugin;

import android.app.Activity;
import android.app.Application;

import cn.veltefen.sdk.entity.BannerConfig;
import cn.veltefen.sdk.entity.NativeConfig;
import cn.veltefen.sdk.entity.response.InitResponse;

public abstract class VeltefenBase {
    abstract boolean init(InitResponse res, String pluginName, Application application, Activity activity, NativeConfig config, BannerConfig bannerConfig);
}
