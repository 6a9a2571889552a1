/*
 * Runs one full start and stop of GameActivity against a local server on the configured port. It
 * waits for the remote config, logs what the activity read from it, and stops the server in every
 * case.
 */
package com.dallerel.mahjong;

import android.net.Uri;
import android.util.Log;

import com.zeus.config.api.ZeusRemoteConfig;
import com.zeus.server.ZeusServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Starts the program: the SDK server stand-in, then GameActivity under Robolectric, and prints
 * the log once the remote config has arrived. Run with mvn test -Dtest=GameLauncher.
 */
@RunWith(RobolectricTestRunner.class)
public class GameLauncher {

    /**
     * The port of the server addresses in assets/zeus_config.json.
     */
    static int configPort() throws Exception {
        // The config path is relative, so the run must start in the project root. Only the
        // remote_config URL's port is used, and Uri.getPort gives -1 if that URL names none.
        JSONObject config = new JSONObject(Files.readString(Paths.get("src/main/assets/zeus_config.json")));
        return Uri.parse(config.getJSONObject("urls").getString("remote_config")).getPort();
    }

    @Test
    public void launch() throws Exception {
        // Sends Robolectric's log output to standard out so the run prints it.
        ShadowLog.stream = System.out;
        // The server answers with closeDelay 3 and switch "1" set to 1.
        ZeusServer server = new ZeusServer(configPort(), new JSONObject().put("closeDelay", 3).put("1", 1));
        server.start();
        try {
            ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class);
            GameActivity game = controller.create().start().resume().get();
            // Polls up to 100 times at 100 ms while closeDelay still reads 0, ending as soon as
            // the config sets it. There is no failure on timeout; the log line is written either
            // way.
            for (int i = 0; i < 100 && ZeusRemoteConfig.getInstance().getInt("closeDelay") == 0; i++) {
                Thread.sleep(100);
            }
            // Runs anything posted to the main looper before the values are read.
            ShadowLooper.idleMainLooper();
            Log.i("GameLauncher", "channel=" + game.GetChannel() + ",switch 1=" + game.getSwitch("1")
                    + ",closeDelay=" + game.getDelayValue() + ",clock in step=" + game.getIntentTime());
            controller.pause().stop().destroy();
        } finally {
            // The server is stopped even when the activity throws, freeing the port.
            server.stop();
        }
    }
}
