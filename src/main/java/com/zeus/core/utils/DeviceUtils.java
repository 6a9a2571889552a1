package com.zeus.core.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Device facts; an empty string stands where Android gives none.
 */
public class DeviceUtils {

    /**
     * Apps can no longer read the IMEI, so none is given.
     */
    public static String getIMEI(Context context) {
        return "";
    }

    public static String getAndroidId(Context context) {
        // Settings may give null; it becomes an empty string, as the class comment states.
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    /**
     * The OAID needs a vendor SDK that this program does not have.
     */
    public static String getOaid() {
        return "";
    }

    public static String getManufacture() {
        // Each Build getter maps null to an empty string in the same way.
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;
    }
}
