/*
 * Checks GameActivity's platform calls under Robolectric. These cover values read from the remote
 * config, the device clock check, the quit dialog, the store, web and mail intents, the notch
 * width sent to native code, and what destroying the activity stops. Started intents are read with
 * shadowOf(game).getNextStartedActivity. Native calls are read from ShadowGameActivity.calls,
 * which TestGame.launch clears.
 */
package com.dallerel.mahjong;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import com.zeus.ads.api.plugin.AdType;
import com.zeus.analytics.upload.UploadManager;
import com.zeus.sdk.ad.AresAdSdk;
import com.zeus.sdk.ad.base.AdCallbackType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGameActivity.class)
public class PlatformTest {

    @Test
    public void switchesAndDelayComeFromTheRemoteConfig() throws Exception {
        GameActivity game = TestGame.launch().get();
        // The server sends switch "1" as 1 and "2" as 2. Only "1" reads as on, and a key the
        // config lacks reads as off.
        assertTrue(game.getSwitch("1"));
        assertFalse(game.getSwitch("2"));
        assertFalse(game.getSwitch("absent"));
        assertEquals(3, game.getDelayValue());
        assertEquals("official", game.GetChannel());
    }

    @Test
    public void intentTimeComparesTheDeviceClockWithTheServer() throws Exception {
        // Robolectric's device clock starts in 1970, far from the server's time.
        GameActivity game = TestGame.launch().get();
        // Waits for the first remote config answer of this test before reading the clock check.
        TestGame.waitFor(() -> remoteConfigAnswers() == 1);
        assertFalse(game.getIntentTime());

        // Sets the shadow clock to the host's time and launches again. Waiting for a second answer
        // ensures the result is not read from the first launch.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        game = TestGame.launch().get();
        TestGame.waitFor(() -> remoteConfigAnswers() == 2);
        assertTrue(game.getIntentTime());
    }

    private static long remoteConfigAnswers() {
        // Counts the ZeusPlatform log lines that start with "[remote config]", one per answer
        // logged in this test.
        return ShadowLog.getLogsForTag("com.zeus.core.api.ZeusPlatform").stream()
                .filter(item -> item.msg.startsWith("[remote config]")).count();
    }

    @Test
    public void quitGameAsksBeforeFinishing() throws Exception {
        GameActivity game = TestGame.launch().get();
        // quitGame only shows a dialog; the negative button closes it and the activity keeps
        // running.
        game.quitGame();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertFalse(game.isFinishing());

        // exitSDK also asks, and confirming with the positive button finishes the activity.
        game.exitSDK();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(game.isFinishing());
    }

    @Test
    public void storeCommentRewardsOnceWhenTheGameComesBack() throws Exception {
        ActivityController<GameActivity> controller = TestGame.launch();
        GameActivity game = controller.get();
        game.goStoreComment();
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.dallerel.mahjong", intent.getDataString());
        // Opening the store alone pays no reward.
        assertFalse(ShadowGameActivity.calls.contains("APIPraiseRewardOkJNI()"));

        // The reward is paid on the first resume after the store visit, and a second pause and
        // resume does not pay it again.
        controller.pause().resume();
        controller.pause().resume();
        assertEquals(1, ShadowGameActivity.calls.stream().filter("APIPraiseRewardOkJNI()"::equals).count());
    }

    @Test
    public void pagesAndFeedbackOpenTheirIntents() throws Exception {
        GameActivity game = TestGame.launch().get();
        game.getPrivacyPolicy();
        assertEquals("https://mahjong.example/privacy.html", shadowOf(game).getNextStartedActivity().getDataString());
        game.showMoreContent();
        assertEquals("https://mahjong.example/more_games.html", shadowOf(game).getNextStartedActivity().getDataString());

        game.contactus();
        Intent mail = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@mail.example", mail.getDataString());
        // The subject joins the app version, device model, Android release and device name in this
        // exact format.
        assertEquals("Mahjong feedback(1.0," + Build.MODEL + ",Android OS " + Build.VERSION.RELEASE + ","
                + Build.DEVICE + ")", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void notchWidthReachesTheNativeGame() throws Exception {
        GameActivity game = TestGame.launch().get();
        game.setNotchWidth(42);
        assertTrue(ShadowGameActivity.calls.contains("APISetNotchWidthJNI(42)"));
    }

    @Test
    public void destroyStopsUploaderGdtAndInterstitialVideo() throws Exception {
        ActivityController<GameActivity> controller = TestGame.launch();
        GameActivity game = controller.get();
        List<AdType> heard = new ArrayList<>();
        // Keeps only ON_SHOW callbacks, so the list shows which ad types were still displayed
        // after destroy.
        AresAdSdk.getInstance().setAdCallbackListener((adType, callbackType, msg) -> {
            if (callbackType == AdCallbackType.ON_SHOW) {
                heard.add(adType);
            }
        });
        controller.pause().stop().destroy();

        assertTrue(TestGame.logged("GdtActionAnalytics", "destroy"));
        // Destroy must leave UploadManager's private timer field null.
        Field timer = UploadManager.class.getDeclaredField("timer");
        timer.setAccessible(true);
        assertNull(timer.get(UploadManager.getInstance()));
        // Of the two ad requests after destroy, only showAD yields a shown ad, an interstitial;
        // playVideo yields none.
        game.playVideo("portrait");
        game.showAD("1");
        assertEquals(List.of(AdType.INTERSTITIAL), heard);
    }
}
