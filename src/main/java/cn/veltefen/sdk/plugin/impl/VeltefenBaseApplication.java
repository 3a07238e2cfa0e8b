/*
 * Application subclass that wires the SDK into process start. attachBaseContext attaches Veltefen
 * and initialises the device-id library; onCreate asks the ad facade for permissions, then
 * requests the OAID. The OAID arrives later through appIdsUpdater, which stores it in a static
 * field and pushes it to Veltefen. Support status and error code are set from outside through
 * setIsSupportOaid.
 */
package cn.veltefen.sdk.plugin.impl;

import android.app.Application;
import android.content.Context;

import cn.veltefen.sdk.Veltefen;
import cn.veltefen.sdk.plugin.VeltefenAd;
import cn.veltefen.sdk.plugin.impl.Utils.MiitHelper;

import com.bun.miitmdid.core.JLibrary;

/**
 * Application base that starts Veltefen and the device-id library before any activity runs.
 */
public class VeltefenBaseApplication extends Application {

    /**
     * Null until the MiitHelper callback fires, so getOaid can return null shortly after startup.
     */
    private static String oaid;

    /**
     * Stays 0 unless the two-argument setIsSupportOaid sets it; getErrorCode returns it as a
     * string, e.g. "0".
     */
    private static int errorCode = 0;

    private static boolean isSupportOaid = true;

    public static String getOaid() {
        return oaid;
    }

    public static String getErrorCode() {
        return String.valueOf(errorCode);
    }

    public static boolean isSupportOaid() {
        return isSupportOaid;
    }

    public static void setIsSupportOaid(boolean isSupportOaid) {
        VeltefenBaseApplication.isSupportOaid = isSupportOaid;
    }

    public static void setIsSupportOaid(boolean isSupportOaid, int errCode) {
        VeltefenBaseApplication.isSupportOaid = isSupportOaid;
        VeltefenBaseApplication.errorCode = errCode;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Veltefen is attached before JLibrary is initialised.
        Veltefen.getInstance().attachBaseContext(this);
        JLibrary.InitEntry(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // VeltefenAd forwards this only if its plugin was already loaded; otherwise nothing happens.
        VeltefenAd.getInstance().requestPermissionIfNecessary(this);
        //获取设备标识 OAID
        MiitHelper miitHelper = new MiitHelper(appIdsUpdater);
        // The ids come back through appIdsUpdater, not as a return value.
        miitHelper.getDeviceIds(getApplicationContext());
    }

    private MiitHelper.AppIdsUpdater appIdsUpdater = new MiitHelper.AppIdsUpdater() {
        @Override
        public void OnIdsAvalid(String receivedOaid) {
            // Written from the callback and also forwarded to Veltefen, so both places hold the
            // same value.
            oaid = receivedOaid;
            Veltefen.getInstance().setOaid(oaid);
        }
    };
}
