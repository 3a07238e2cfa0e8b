/*
 * Starts the device-identifier SDK through MdidSdkHelper.InitSdk, passing this helper as its
 * listener. getDeviceIds must be called to begin. It marks OAID as unsupported for five specific
 * init return codes. The SDK later calls OnSupport, which stores the support flag, reads the OAID,
 * shuts the supplier down and hands the OAID to the AppIdsUpdater given at construction.
 */
package cn.veltefen.sdk.plugin.impl.Utils;

import android.content.Context;
import android.util.Log;

import cn.veltefen.sdk.plugin.impl.VeltefenBaseApplication;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdk;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;

public class MiitHelper implements IIdentifierListener {

    private AppIdsUpdater _listener = null;

    public MiitHelper(AppIdsUpdater callback) {
        this._listener = callback;
    }

    public void getDeviceIds(Context cxt) {
        long time0 = System.currentTimeMillis();
        int retCode = CallFromReflect(cxt);
        long time1 = System.currentTimeMillis();

        // MSA SDK init error codes: OAID is not available
        if (retCode == 1008612) {
            // All five codes take the same path, recording unsupported together with the code
            // itself. Any other code is only logged here and leaves the flag to OnSupport.
            VeltefenBaseApplication.setIsSupportOaid(false, retCode);
        } else if (retCode == 1008613) {
            VeltefenBaseApplication.setIsSupportOaid(false, retCode);
        } else if (retCode == 1008611) {
            VeltefenBaseApplication.setIsSupportOaid(false, retCode);
        } else if (retCode == 1008614) {
            VeltefenBaseApplication.setIsSupportOaid(false, retCode);
        } else if (retCode == 1008615) {
            VeltefenBaseApplication.setIsSupportOaid(false, retCode);
        }
        Log.d(getClass().getSimpleName(), "return value: " + String.valueOf(retCode));
    }

    private int CallFromReflect(Context cxt) {
        // Passing this as the listener is what routes the SDK's answer to OnSupport.
        return MdidSdkHelper.InitSdk(cxt, true, this);
    }

    private int DirectCall(Context cxt) {
        return new MdidSdk().InitSdk(cxt, this);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        // A null supplier returns early, so neither the support flag nor the callback is touched.
        if (_supplier == null) {
            return;
        }
        VeltefenBaseApplication.setIsSupportOaid(isSupport);

        String OAID = _supplier.getOAID();

        // The OAID is read before shutDown, because the supplier is released afterwards.
        _supplier.shutDown();

        // The callback is optional; with a null one only the support flag is stored.
        if (_listener != null)
            _listener.OnIdsAvalid(OAID);
    }

    public interface AppIdsUpdater {
        void OnIdsAvalid(String oaid);
    }
}
