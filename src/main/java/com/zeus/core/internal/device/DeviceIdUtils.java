/*
 * Gives a random UUID as the device id, created on the first call and stored under "device_id" in
 * the private "zeus_device" preferences, so later calls and later runs return the same value.
 */
package com.zeus.core.internal.device;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * A device id made once and kept in SharedPreferences.
 */
public class DeviceIdUtils {

    /**
     * Synchronized so that two first calls cannot each create and store a different id.
     */
    public static synchronized String getDeviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("zeus_device", Context.MODE_PRIVATE);
        String deviceId = prefs.getString("device_id", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", deviceId).apply();
        }
        return deviceId;
    }
}
