/*
 * Reads facts about the running app from the PackageManager: its label, its version name and a
 * signing fingerprint. Lookups that fail give an empty string rather than null, because
 * getPackageInfo turns a missing package into null and each caller checks for it.
 */
package com.zeus.core.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.zeus.core.internal.util.HashUtils;

public class AppUtils {

    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context, 0);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * MD5 of the app's first signing certificate in its hex form; empty when the package has none.
     */
    public static String getSign(Context context) {
        PackageInfo info = getPackageInfo(context, PackageManager.GET_SIGNATURES);
        Signature[] signatures = info == null ? null : info.signatures;
        if (signatures == null || signatures.length == 0) {
            return "";
        }
        // toCharsString is the certificate's hex text, so the result is the MD5 of that text as 32
        // hex digits, not of the raw certificate bytes.
        return HashUtils.hash(signatures[0].toCharsString());
    }

    private static PackageInfo getPackageInfo(Context context, int flags) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), flags);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
