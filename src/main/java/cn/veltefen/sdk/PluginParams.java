/*
 * Mutable holder for three strings, event, ad and account; its create factory hands the Context to
 * SDKTools.initPluginParams and returns that result unchanged. The account field is reached only
 * through getAccountPlugin and setAccountPlugin, and toString labels it accountPlugin, so the
 * stored name and the accessor name differ.
 */
package cn.veltefen.sdk;

import android.content.Context;

import cn.veltefen.sdk.utils.SDKTools;

public class PluginParams {
    private String event;
    private String ad;
    private String account;

    public static PluginParams create(Context context) {
        return SDKTools.initPluginParams(context);
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getAd() {
        return ad;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }

    public String getAccountPlugin() {
        return account;
    }

    public void setAccountPlugin(String accountPlugin) {
        this.account = accountPlugin;
    }

    @Override
    public String toString() {
        return "PluginParams{" +
            "event='" + event + '\'' +
            ", ad='" + ad + '\'' +
            ", accountPlugin='" + account + '\'' +
            '}';
    }
}
