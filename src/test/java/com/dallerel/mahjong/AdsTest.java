/*
 * Robolectric tests that launch the game activity and drive the ad SDK through the game's own ad
 * methods. Listeners installed by hear() replace the game's listener and record each event as
 * text, so the assertions compare exact event sequences. Several tests edit the SDK's live ad
 * config in place, adding platforms or changing priority lists and plugin classes, and expect the
 * next show or readiness check to use the edited config. Reward checks count the reward call
 * recorded by the shadow activity.
 */
package com.dallerel.mahjong;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zeus.ads.FailingAdPlugin;
import com.zeus.ads.api.fullscreenvideo.IInterstitialVideoAd;
import com.zeus.ads.api.interstitial.IInterstitialAd;
import com.zeus.ads.api.nativead.INativeAd;
import com.zeus.ads.api.reward.IRewardVideoAd;
import com.zeus.ads.impl.manager.fallback.DefaultAdPlugin;
import com.zeus.ads.interstitialvideo.InterstitialVideoAdManager;
import com.zeus.ads.nativead.NativeAdManager;
import com.zeus.core.ZeusSDK;
import com.zeus.sdk.ad.AresAdSdk;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shadow exposes the calls the game activity made through ShadowGameActivity.calls.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGameActivity.class)
public class AdsTest {

    /**
     * Replaces the game's ad listener with one that records "TYPE CALLBACK msg".
     */
    private static List<String> hear() {
        List<String> heard = new ArrayList<>();
        // setAdCallbackListener also sets fresh relays on all four managers, so only this listener
        // hears later events. A message with no data leaves a trailing space, e.g.
        // "INTERSTITIAL_VIDEO ON_VIDEO_START ".
        AresAdSdk.getInstance().setAdCallbackListener((adType, callbackType, msg) ->
                heard.add(adType + " " + callbackType + " " + msg));
        return heard;
    }

    private static JSONObject ads() throws Exception {
        // Returns the live config object, not a copy, so edits made through it change what later
        // ad calls read.
        return ZeusSDK.getInstance().getConfig().getJSONObject("ads");
    }

    /**
     * Adds platform DEFAULT, served by FailingAdPlugin, ahead of GDT for every ad type.
     */
    private static void addFailingPlatform() throws Exception {
        // The failure counter is static, so it is reset before each use.
        FailingAdPlugin.failures = 0;
        ads().getJSONObject("platforms").put("DEFAULT", new JSONObject()
                .put("plugin", FailingAdPlugin.class.getName())
                .put("interstitialPosId", "default_interstitial")
                .put("interstitialVideoPosId", "default_interstitial_video")
                .put("videoPosId", "default_video"));
        JSONObject priority = ads().getJSONObject("priority");
        for (String type : new String[]{"INTERSTITIAL", "INTERSTITIAL_VIDEO", "VIDEO"}) {
            // NATIVE keeps its priority, and DEFAULT has no native position id.
            priority.put(type, new JSONArray().put("DEFAULT").put("GDT"));
        }
    }

    private static long videoRewards() {
        // Counts the game's reward calls recorded by the shadow activity.
        return ShadowGameActivity.calls.stream().filter("APIPlayVideoOkJNI()"::equals).count();
    }

    @Test
    public void interstitialShowsAndTheGameListenerHearsIt() throws Exception {
        GameActivity game = TestGame.launch().get();
        assertTrue(game.canShowAD());
        game.showAD("1");
        // The game's own listener logs each event under this tag, and an ON_SHOW line ends with
        // the platform and scene, here "GDT,1".
        assertTrue(TestGame.logged("xqge_mahjong", "adType=INTERSTITIAL,adCallbackType=ON_SHOW,eventType=GDT,1"));
        assertTrue(TestGame.logged("xqge_mahjong", "adType=INTERSTITIAL,adCallbackType=ON_CLOSE"));
    }

    @Test
    public void rewardVideoRewardsTheGameOnce() throws Exception {
        GameActivity game = TestGame.launch().get();
        assertTrue(game.canPlayRewardVideo("video"));
        game.showRewardAd("video");
        // Exactly one reward for one completed video.
        assertEquals(1, videoRewards());
    }

    @Test
    public void interstitialVideoPlaysAndFallsBackToInterstitials() throws Exception {
        GameActivity game = TestGame.launch().get();
        List<String> heard = hear();
        game.playVideo("portrait");
        assertTrue(heard.contains("INTERSTITIAL_VIDEO ON_VIDEO_START "));

        // GDT keeps only its interstitial; the video plugin ahead of it fails
        addFailingPlatform();
        JSONObject gdt = ads().getJSONObject("platforms").getJSONObject("GDT");
        // Without video position ids GDT can serve only its interstitial, and DEFAULT ahead of it
        // fails.
        gdt.remove("interstitialVideoPosId");
        gdt.remove("videoPosId");
        heard.clear();
        game.playVideo("portrait");
        // The fallback is still reported under INTERSTITIAL_VIDEO, and DEFAULT's failure is not
        // heard, only GDT's show and close.
        assertEquals(List.of("INTERSTITIAL_VIDEO ON_SHOW GDT,portrait", "INTERSTITIAL_VIDEO ON_CLOSE GDT,portrait"), heard);

        heard.clear();
        game.showRewardAd("video");
        assertEquals(List.of("VIDEO ON_SHOW GDT,video", "VIDEO ON_CLOSE GDT,video"), heard);
        // No ON_REWARD is heard, and the shadow records no reward call.
        assertEquals(0, videoRewards());
    }

    @Test
    public void bannerIsAFullWidthStripAtTheBottomAndHides() throws Exception {
        GameActivity game = TestGame.launch().get();
        assertTrue(game.showBanner("1"));
        FrameLayout content = game.findViewById(android.R.id.content);
        // The banner container is the last view added to the content frame.
        ViewGroup container = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
        int screenHeight = game.getResources().getDisplayMetrics().heightPixels;
        // The expected height is 50dp rounded; e.g. density 2.0 gives 100 pixels and, on a
        // 1920-pixel screen, a top margin of 1820.
        int strip = Math.round(50 * game.getResources().getDisplayMetrics().density);
        assertEquals(game.getResources().getDisplayMetrics().widthPixels, params.width);
        assertEquals(strip, params.height);
        assertEquals(screenHeight - strip, params.topMargin);
        assertEquals(0, params.bottomMargin);
        assertEquals(View.VISIBLE, container.getVisibility());
        TextView ad = (TextView) container.getChildAt(0);
        assertEquals("Ad", ad.getText().toString());
        assertEquals(View.VISIBLE, ad.getVisibility());

        // Hiding makes the ad view GONE; the test checks that view, not its container.
        NativeAdManager.getInstance().hide();
        assertEquals(View.GONE, ad.getVisibility());
    }

    @Test
    public void backPressIsSwallowedOnlyWhileAnAdIsOnScreen() throws Exception {
        GameActivity game = TestGame.launch().get();
        List<Boolean> finishingDuringAd = new ArrayList<>();
        // Presses back from inside ON_SHOW, after dispatch has already marked the ad as on screen,
        // so the press must not finish the activity.
        AresAdSdk.getInstance().setAdCallbackListener((adType, callbackType, msg) -> {
            if (callbackType == com.zeus.sdk.ad.base.AdCallbackType.ON_SHOW) {
                game.onBackPressed();
                finishingDuringAd.add(game.isFinishing());
            }
        });
        game.showAD("1");
        assertEquals(List.of(false), finishingDuringAd);
        // Once the ad's ON_CLOSE has cleared the mark, back reaches the activity and finishes it.
        game.onBackPressed();
        assertTrue(game.isFinishing());
    }

    @Test
    public void includeAdFollowsNeedPackageAndTheNeutralPackageStillRewards() throws Exception {
        GameActivity game = TestGame.launch().get();
        assertTrue(game.IsIncludeAD());
        // isIncludeAd reads needPackage on each call, so it flips at once, while readiness and
        // rewards keep working.
        ZeusSDK.getInstance().getConfig().put("needPackage", true);
        assertFalse(game.IsIncludeAD());
        assertTrue(game.canShowAD());
        game.showRewardAd("video");
        assertEquals(1, videoRewards());
    }

    @Test
    public void closedScenesAndNoNetworkAreRefusedWithTheirCodes() throws Exception {
        GameActivity game = TestGame.launch().get();
        List<String> heard = hear();
        game.showAD("closed");
        game.showRewardAd("closed");
        game.showBanner("closed");
        game.playVideo("closed");
        // With no active network, scene "1", which shows in the other tests, is refused with 2004.
        shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        game.showAD("1");
        // Each refusal is dispatched during its own show call, so the list keeps call order; the
        // interstitial video refusal uses 1402 and puts the scene in brackets.
        assertEquals(List.of(
                "INTERSTITIAL ON_ERROR 1402,interstitial ad can not show closed scene.",
                "VIDEO ON_ERROR 1602,reward video ad can not show closed scene.",
                "NATIVE ON_ERROR 1502,native ad can not show closed scene.",
                "INTERSTITIAL_VIDEO ON_ERROR 1402,interstitial video ad can not show [closed] scene.",
                "INTERSTITIAL ON_ERROR 2004,the network is unavailable."), heard);
    }

    @Test
    public void aFailingPluginHandsTheShowOnAndOnlyTheLastErrorIsHeard() throws Exception {
        GameActivity game = TestGame.launch().get();
        addFailingPlatform();
        List<String> heard = hear();
        game.showAD("1");
        // DEFAULT fails first, yet only GDT's show and close are heard: a failure that hands the
        // show on to the next platform stays silent.
        assertEquals(List.of("INTERSTITIAL ON_SHOW GDT,1", "INTERSTITIAL ON_CLOSE GDT,1"), heard);

        // Now every platform fails, so the single error heard is the one from the last platform
        // tried.
        ads().getJSONObject("platforms").getJSONObject("GDT").put("plugin", FailingAdPlugin.class.getName());
        heard.clear();
        game.showAD("1");
        assertEquals(List.of("INTERSTITIAL ON_ERROR 9,no ad 3"), heard);
    }

    /**
     * A plugin that gives no ad object of any type.
     */
    public static class NoAdPlugin extends DefaultAdPlugin {
        @Override
        public IInterstitialAd getInterstitialAd(Activity activity, String posId, String scene) {
            return null;
        }

        @Override
        public IInterstitialVideoAd getInterstitialVideoAd(Activity activity, String posId, String scene) {
            return null;
        }

        @Override
        public IRewardVideoAd getRewardVideoAd(Activity activity, String posId, String scene) {
            return null;
        }

        @Override
        public INativeAd getNativeAd(Activity activity, String posId, String scene) {
            return null;
        }
    }

    /**
     * Shows each of the four ad types once, in the order of the events expected below.
     */
    private static void showAll(GameActivity game) {
        game.showAD("1");
        game.showRewardAd("video");
        game.playVideo("portrait");
        game.showBanner("1");
    }

    @Test
    public void aPluginWithNoAdIsPassedOverInReadinessAndShows() throws Exception {
        GameActivity game = TestGame.launch().get();
        JSONObject platforms = ads().getJSONObject("platforms");
        // The round trip through text makes a separate copy, so setting plugin changes DEFAULT and
        // leaves GDT's entry alone.
        platforms.put("DEFAULT", new JSONObject(platforms.getJSONObject("GDT").toString())
                .put("plugin", NoAdPlugin.class.getName()));
        JSONObject priority = ads().getJSONObject("priority");
        String[] types = {"INTERSTITIAL", "INTERSTITIAL_VIDEO", "VIDEO", "NATIVE"};
        for (String type : types) {
            // DEFAULT becomes the only platform for all four types.
            priority.put(type, new JSONArray().put("DEFAULT"));
        }
        // A platform whose plugin gives no ad object counts as not ready.
        assertFalse(game.canShowAD());
        assertFalse(game.canPlayRewardVideo("video"));
        List<String> heard = hear();
        showAll(game);
        assertEquals(List.of("INTERSTITIAL ON_ERROR 1402,interstitial ad is null.",
                "VIDEO ON_ERROR 1402,interstitial ad is null.",
                "INTERSTITIAL_VIDEO ON_ERROR 1402,interstitial ad is null.",
                "NATIVE ON_ERROR 1502,native ad is null."), heard);

        for (String type : types) {
            // Appending GDT after DEFAULT lets the next lookups pass over the null-ad plugin.
            priority.getJSONArray(type).put("GDT");
        }
        assertTrue(game.canShowAD());
        assertTrue(game.canPlayRewardVideo("video"));
        assertTrue(InterstitialVideoAdManager.getInstance().isReady(game, "portrait"));
        assertTrue(NativeAdManager.getInstance().isReady(game, "1"));
        heard.clear();
        showAll(game);
        // containsAll is used because close and other events are heard too; each type is shown by
        // GDT.
        assertTrue(heard.containsAll(List.of("INTERSTITIAL ON_SHOW GDT,1", "VIDEO ON_SHOW GDT,video",
                "INTERSTITIAL_VIDEO ON_SHOW GDT,portrait", "NATIVE ON_SHOW GDT,1")));
    }
}
