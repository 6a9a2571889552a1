/*
 * Checks under Robolectric, with the game activity shadowed, that analytics logs survive a failed
 * upload: with the server stopped, a level-start event is logged and the test waits for one
 * counted failure before finding its round log still stored.
 */
package com.zeus.analytics.upload;

import com.dallerel.mahjong.ShadowGameActivity;
import com.dallerel.mahjong.TestGame;
import com.zeus.analytics.api.ZeusAnalytics;
import com.zeus.analytics.event.EventAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGameActivity.class)
public class UploadFailureTest {

    @Test
    public void failedUploadsKeepTheLogs() throws Exception {
        TestGame.launch();
        TestGame.stopServer();
        ZeusAnalytics.getInstance().onLevelStart("level_99", "9");
        UploadManager manager = UploadManager.getInstance();
        // Polls the manager's failCount field until exactly one failed upload has been recorded.
        TestGame.waitFor(() -> manager.failCount == 1);
        List logs = EventAnalytics.getInstance().getLogStore().queryLogs("round_log", 100);
        assertEquals(1, logs.size());

        // an answer with another code resets the failure count and keeps the logs
        List none = List.of();
        // The callback is built by hand, with the round logs just read as its fifth argument and
        // empty lists elsewhere, and given a body whose code is 1 rather than 0.
        new UploadCallback(null, none, none, none, logs, none).onSuccess("{\"code\":1,\"msg\":\"busy\"}");
        assertEquals(0, manager.failCount);
        assertEquals(1, EventAnalytics.getInstance().getLogStore().queryLogs("round_log", 100).size());
    }
}
