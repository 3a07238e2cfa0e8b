/*
 * Singleton facade for account dialogs: init loads an IVeltefenAccount implementation by class
 * name through reflection and keeps it in account, and the login, real-name and anti-addiction
 * calls forward to it. Until init succeeds, each forwarding method does nothing. Unlike the ad and
 * event facades, init calls no init method on the loaded plugin and passes it none of its
 * arguments.
 */
package cn.veltefen.sdk.plugin;

import android.app.Activity;
import android.app.Application;

import cn.veltefen.sdk.entity.BannerConfig;
import cn.veltefen.sdk.entity.NativeConfig;
import cn.veltefen.sdk.entity.response.InitResponse;
import cn.veltefen.sdk.plugin.interfaces.IVeltefenAccount;

public class VeltefenAccount extends VeltefenBase {
    private static final VeltefenAccount instance = new VeltefenAccount();

    /**
     * Null until a successful init; every forwarding method checks it, so calls made earlier are
     * dropped.
     */
    private IVeltefenAccount account;

    /**
     * Created eagerly with the class, so getInstance never returns null.
     */
    public static VeltefenAccount getInstance() {
        return instance;
    }

    @Override
    public boolean init(InitResponse res, String pluginName, Application application, Activity activity, NativeConfig config, BannerConfig bannerConfig) {

        try {
            // The named class must be public with a no-arg constructor and implement
            // IVeltefenAccount, or init returns false and account stays null.
            Class cls = Class.forName(pluginName);
            account = (IVeltefenAccount) cls.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /*展示登录*/
    public void startLogin(Activity activity) {
        if (account != null) {
            account.startLogin(activity);
        }
    }

    /*展示实名*/
    public void showRealName(Activity activity) {
        if (account != null) {
            account.showRealName(activity);
        }
    }

    /*展示防沉迷*/
    public void showIndulgeDialog(Activity activity) {
        if (account != null) {
            account.showInduDialog(activity);
        }
    }
}
