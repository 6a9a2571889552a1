package com.dallerel.mahjong;

import com.zeus.config.api.ZeusRemoteConfig;
import com.zeus.server.ZeusServer;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;

/**
 * Test helper: the SDK server stand-in on the config's port and GameActivity launched as the
 * program launches it.
 */
public final class TestGame {
    public static ZeusServer server;

    private TestGame() {
    }

    public static ZeusServer startServer() throws Exception {
        // Only one server runs at a time. A second call returns the running one, so the port is
        // bound once until stopServer.
        if (server == null) {
            // The server listens on GameLauncher's configured port, so the activity's requests
            // reach it. closeDelay 3 is the marker that launch waits for.
            server = new ZeusServer(GameLauncher.configPort(),
                    new JSONObject().put("closeDelay", 3).put("1", 1).put("2", 2));
            server.start();
        }
        return server;
    }

    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /**
     * Creates, starts and resumes GameActivity and waits for the remote config.
     */
    public static ActivityController<GameActivity> launch() throws Exception {
        startServer();
        // Cleared before the activity is built, so only this launch's calls are recorded.
        ShadowGameActivity.calls.clear();
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class);
        controller.create().start().resume();
        // The remote config answer comes back on another thread. Reading closeDelay 3 shows this
        // server's config has been applied.
        waitFor(() -> ZeusRemoteConfig.getInstance().getInt("closeDelay") == 3);
        return controller;
    }

    /**
     * Runs the main looper until the condition holds; background answers are posted to it.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds with a 20 ms sleep give about 10 seconds, plus looper time, before the test
        // fails.
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not met in time");
    }

    /**
     * True if any message under the tag contains the text. False when the tag has no logs.
     */
    public static boolean logged(String tag, String text) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        for (ShadowLog.LogItem item : logs) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
