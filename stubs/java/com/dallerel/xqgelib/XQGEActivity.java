/*
 * Stand-in for the XQGE engine's activity (com.dallerel.xqgelib), which is not part of this
 * project. It keeps only what GameActivity uses: bar hiding, logging, the native-init flag, the
 * notch hook, the feedback mail and the device facts.
 */
package com.dallerel.xqgelib;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

public class XQGEActivity extends Activity {
    private static final String TAG = "xqge";

    private boolean ndkInit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ndkInit = true;
        WindowInsets insets = getWindow().getDecorView().getRootWindowInsets();
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        setNotchWidth(cutout == null ? 0 : Math.max(cutout.getSafeInsetLeft(), cutout.getSafeInsetTop()));
    }

    /**
     * Called once the activity is created, with the display cutout's inset (0 without one).
     */
    public void setNotchWidth(int notchWidth) {
    }

    public boolean getNDKIsInit() {
        return ndkInit;
    }

    public void SetHideOSBar() {
        WindowInsetsController controller = getWindow().getInsetsController();
        if (controller != null) {
            controller.hide(WindowInsets.Type.systemBars());
            controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        }
    }

    public void LOGE(String msg) {
        Log.e(TAG, msg);
    }

    public void sendEmail(String to, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        startActivity(intent);
    }

    public String getAppVersion() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }

    public String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getDeviceName() {
        return Build.DEVICE;
    }
}
