/*
 * Reads two device identifiers as strings: the wlan0 hardware address as colon-separated uppercase
 * hex, and the Android ID from Settings.Secure. Both give an empty string instead of null when
 * nothing can be read.
 */
package cn.veltefen.sdk.utils;

import android.content.Context;
import android.provider.Settings;

import java.net.NetworkInterface;
import java.util.Collections;

public class DeviceUtils {

    /**
     * wlan0 的 MAC 地址，取不到时返回空串
     */
    public static String getMac(Context context) {
        try {
            // Only the interface named wlan0, compared ignoring case, is used. Without one the
            // loop ends and the final return gives an empty string.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(ni.getName())) {
                    continue;
                }
                byte[] bytes = ni.getHardwareAddress();
                if (bytes == null) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : bytes) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // %02X prints a byte as two hex digits of its unsigned value, so the bytes
                    // 0x0A and -1 become "0A" and "FF", joined as "0A:FF".
                    sb.append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }
}
