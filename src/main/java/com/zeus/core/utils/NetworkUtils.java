/*
 * Reports connectivity and the SIM operator through system services, and treats an absent service
 * as no network or no operator.
 */
package com.zeus.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // False when there is no active network, or when one exists but is not yet connected.
        return info != null && info.isConnected();
    }

    /**
     * The SIM operator code (MCC and MNC), or an empty string without one.
     */
    public static String getOperatorType(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = manager == null ? null : manager.getSimOperator();
        // A null operator is mapped to an empty string, so callers always get a string.
        return operator == null ? "" : operator;
    }
}
