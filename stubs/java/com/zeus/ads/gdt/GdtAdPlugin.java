/*
 * Stand-in for the GDT ad network plugin, whose SDK is not part of this project. Its ads behave as
 * the built-in plugin's; its native ad is a plain placeholder: one solid colour with the word "Ad".
 */
package com.zeus.ads.gdt;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zeus.ads.api.nativead.INativeAd;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.impl.manager.fallback.DefaultAdPlugin;

public class GdtAdPlugin extends DefaultAdPlugin {

    @Override
    public AdPlatform getAdPlatform() {
        return AdPlatform.GDT;
    }

    @Override
    public INativeAd getNativeAd(Activity activity, String posId, String scene) {
        return new PlaceholderNativeAd();
    }

    class PlaceholderNativeAd extends NativeAd {
        private TextView view;

        @Override
        public void show(Activity activity, ViewGroup container, String scene) {
            view = new TextView(activity);
            view.setText("Ad");
            view.setGravity(Gravity.CENTER);
            view.setTextColor(Color.WHITE);
            view.setBackgroundColor(Color.rgb(21, 101, 192));
            container.removeAllViews();
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            container.setVisibility(View.VISIBLE);
            super.show(activity, container, scene);
        }

        @Override
        public void hide() {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }
}
