/*
 * Checks the analytics path of the game under Robolectric. Level calls on GameActivity become rows
 * in the local round_log store, and a background uploader sends them to the test server and then
 * deletes them. Gdt actions are logged only for successful logins and purchases, and only when the
 * channel is in the configured list. Each test begins with TestGame.launch, which starts the
 * shared server and waits for the remote config. Results are read back from the event store, from
 * the server's recorded uploads and from ShadowLog.
 */
package com.dallerel.mahjong;

import android.os.Build;

import com.zeus.analytics.cache.EventCacheModel;
import com.zeus.analytics.entity.LoginEventInfo;
import com.zeus.analytics.entity.PayEvent;
import com.zeus.analytics.event.EventAnalytics;
import com.zeus.analytics.event2.AdEventInfo;
import com.zeus.analytics.event2.AppInfo;
import com.zeus.analytics.event2.DeviceInfo;
import com.zeus.analytics.event2.IapEventInfo;
import com.zeus.analytics.event2.PropsEventInfo;
import com.zeus.analytics.event2.RoundEventInfo;
import com.zeus.analytics.event2.UserInfo;
import com.zeus.analytics.gdt.GdtAnalyticsManager;
import com.zeus.analytics.upload.UploadManager;
import com.zeus.core.ZeusSDK;
import com.zeus.core.internal.device.DeviceIdUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGameActivity.class)
public class AnalyticsTest {

    /**
     * Reads up to 100 cached round_log rows and parses each stored event string into JSON, keeping
     * the order queryLogs returns; the tests index rows by that order.
     */
    private static List<JSONObject> roundLogs() throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        for (EventCacheModel model : EventAnalytics.getInstance().getLogStore().queryLogs("round_log", 100)) {
            rows.add(new JSONObject(model.getEventInfo()));
        }
        return rows;
    }

    /**
     * Collects every message logged under the GdtActionAnalytics tag so far, so earlier actions in
     * the same test stay in the list.
     */
    private static List<String> gdtActions() {
        List<String> actions = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GdtActionAnalytics")) {
            actions.add(item.msg);
        }
        return actions;
    }

    @Test
    public void levelEventsAreStoredAsRoundLogs() throws Exception {
        GameActivity game = TestGame.launch().get();
        // Stops the uploader first so the four events stay in the store; otherwise they could be
        // sent and removed before roundLogs reads them.
        UploadManager.getInstance().stop();
        game.setGameLevelBegin(3, 7);
        // Sleeps 30 ms between begin and success, so the finish row's duration must be at least
        // 30, while the start row's duration is expected to be 0.
        Thread.sleep(30);
        game.setGameLevelSuccess();
        game.setGameLevelFail();
        game.setGameLevelExit();

        // Four calls give four rows in call order, each with the second argument as curr_round
        // ("level_7") and the first as stage ("3"), both as strings.
        List<JSONObject> rows = roundLogs();
        assertEquals(4, rows.size());
        String[] events = {"level_start", "level_finish", "level_fail", "level_give_up"};
        for (int i = 0; i < 4; i++) {
            assertEquals(events[i], rows.get(i).getString("e"));
            assertEquals("level_7", rows.get(i).getString("curr_round"));
            assertEquals("3", rows.get(i).getString("stage"));
        }
        assertEquals(0, rows.get(0).getLong("duration"));
        assertTrue(rows.get(1).getLong("duration") >= 30);
    }

    /**
     * The upload that the server received with round logs of the level.
     */
    private static JSONObject uploadOf(String level) {
        // Returns the first upload whose round_log array contains the level as a quoted string, so
        // "level_1" does not match "level_11". Returns null when no such upload has arrived yet,
        // which the waitFor condition below treats as not done.
        for (JSONObject upload : TestGame.server.getUploads()) {
            JSONArray rounds = upload.optJSONObject("category").optJSONArray("round_log");
            if (rounds != null && rounds.toString().contains("\"" + level + "\"")) {
                return upload;
            }
        }
        return null;
    }

    @Test
    public void storedEventsAreUploadedThenRemoved() throws Exception {
        GameActivity game = TestGame.launch().get();
        game.setGameLevelBegin(5, 11);
        game.setGameLevelSuccess();
        // The uploader is left running here, so waiting on the server's uploads exercises the real
        // send path.
        TestGame.waitFor(() -> uploadOf("level_11") != null);

        JSONObject upload = uploadOf("level_11");
        JSONArray rounds = upload.getJSONObject("category").getJSONArray("round_log");
        assertEquals("level_start", rounds.getJSONObject(0).getString("e"));
        assertEquals("level_finish", rounds.getJSONObject(1).getString("e"));
        JSONObject common = upload.getJSONObject("common");
        // The common block must carry the same user id as the locally stored session, with new set
        // to 1.
        assertEquals(EventAnalytics.getInstance().getLogStore().getSessionInfo().getUserId(),
                common.getJSONObject("u").getString("id"));
        assertEquals(1, common.getJSONObject("u").getInt("new"));
        JSONObject app = common.getJSONObject("app");
        assertEquals("mahjong_app_key", app.getString("k"));
        assertEquals("official", app.getString("c"));
        assertEquals("1.0", app.getString("v"));
        JSONObject device = common.getJSONObject("d");
        assertEquals(DeviceIdUtils.getDeviceId(game), device.getString("id"));
        assertEquals(Build.MODEL, device.getString("model"));
        assertEquals(Build.VERSION.RELEASE, device.getString("os"));
        // After a successful upload the stored rows are deleted, so the test waits until the store
        // reads empty. An exception while reading is rethrown as an AssertionError, so the wait
        // fails instead of looping on it.
        TestGame.waitFor(() -> {
            try {
                return roundLogs().isEmpty();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void gdtActionsReachThePluginOnlyForSuccesses() throws Exception {
        TestGame.launch();
        GdtAnalyticsManager gdt = GdtAnalyticsManager.getInstance();
        // Of each pair only the success event yields an action: the failed login and the PAY_START
        // purchase log nothing, so exactly four lines appear in call order.
        gdt.onLogin(new LoginEventInfo(LoginEventInfo.LoginEvent.LOGIN_SUCCESS));
        gdt.onLogin(new LoginEventInfo(LoginEventInfo.LoginEvent.LOGIN_FAILED));
        gdt.onPurchase(new PayEvent(PayEvent.PayEventType.CHANNEL_SUCCESS, "coin", "Gold", "gold_1", 2, "wx", 600));
        gdt.onPurchase(new PayEvent(PayEvent.PayEventType.PAY_START, "coin", "Gold", "gold_1", 2, "wx", 600));
        gdt.trackEvent("open");
        gdt.trackEvent("open", Map.of("from", "menu"));
        // The purchase line shows currency CNY although PayEvent was given none, and trackEvent
        // with properties appends the map's text after the event name.
        assertEquals(List.of("login method=zeus,success=true",
                "purchase category=coin,name=Gold,id=gold_1,num=2,platform=wx,currency=CNY,price=600,success=true",
                "event open", "event open {from=menu}"), gdtActions());
    }

    @Test
    public void publishChannelListDecidesWhetherThePluginIsSet() throws Exception {
        GameActivity game = TestGame.launch().get();
        // Reflection builds fresh managers beside the singleton, so each init reads the config as
        // changed just before it.
        Constructor<GdtAnalyticsManager> constructor = GdtAnalyticsManager.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        // Edits the live SDK config object in place, so any later init in this process sees the
        // change.
        JSONObject gdtConfig = ZeusSDK.getInstance().getConfig().getJSONObject("gdt");

        // The running channel is "official", so a list without it leaves the plugin unset and
        // trackEvent logs no action.
        gdtConfig.put("PublishChannelList", "huawei,xiaomi");
        GdtAnalyticsManager closed = constructor.newInstance();
        closed.init(game);
        closed.trackEvent("closed");
        assertFalse(gdtActions().contains("event closed"));

        gdtConfig.put("PublishChannelList", "huawei,official");
        GdtAnalyticsManager open = constructor.newInstance();
        open.init(game);
        open.trackEvent("open");
        assertTrue(gdtActions().contains("event open"));
    }

    /**
     * Returns the object's keys sorted, so comparisons ignore the order JSONObject keeps.
     */
    private static List<String> keys(JSONObject json) {
        List<String> keys = new ArrayList<>();
        json.keys().forEachRemaining(keys::add);
        keys.sort(null);
        return keys;
    }

    @Test
    public void eventInfosGiveTheirDocumentedKeys() throws Exception {
        // Keys shared by the event info types; each expected list below is this base plus the
        // type's own keys, sorted to match keys().
        List<String> base = List.of("ctag", "e", "lv", "network", "round", "stage", "tid", "ts");
        List<String> ad = new ArrayList<>(base);
        ad.addAll(List.of("ad_unit", "close_pos", "lt_watch_count", "plat", "product_id", "product_num",
                "scene", "show_pos", "today_watch_count", "type", "watch_time"));
        ad.sort(null);
        assertEquals(ad, keys(new AdEventInfo().toJsonObject()));
        List<String> iap = new ArrayList<>(base);
        iap.addAll(List.of("cp_oid", "currency", "lt_pay_count", "lt_pay_money", "money", "oid", "plat",
                "product_id", "product_num", "scene", "today_pay_count", "today_pay_money", "tp_oid"));
        iap.sort(null);
        assertEquals(iap, keys(new IapEventInfo().toJsonObject()));
        assertEquals("CNY", new IapEventInfo().toJsonObject().getString("currency"));
        // This is the event2 LoginEventInfo, not the entity class imported above, and it adds no
        // keys to the base.
        assertEquals(base, keys(new com.zeus.analytics.event2.LoginEventInfo().toJsonObject()));
        PropsEventInfo props = new PropsEventInfo();
        props.setPropsId("hint");
        props.setPropsNum(2);
        assertEquals("hint", props.toJsonObject().getString("props_id"));
        // A product id that was never set appears as an empty string rather than being left out.
        assertEquals("", props.toJsonObject().getString("product_id"));
        List<String> round = new ArrayList<>(base);
        round.addAll(List.of("clg_count", "curr_round", "duration", "scene"));
        round.sort(null);
        assertEquals(round, keys(new RoundEventInfo().toJsonObject()));
        assertEquals(List.of("c", "k", "v"), keys(new AppInfo().toJsonObject()));
        assertEquals(List.of("aid", "imei", "manufacturer", "model", "oaid", "operator", "os"),
                keys(new DeviceInfo().toJsonObject()));
        UserInfo user = new UserInfo();
        user.setNewUser(true);
        // setNewUser(true) is written as the integer 1 under "new".
        assertEquals(List.of("new", "rts", "src"), keys(user.toJsonObject()));
        assertEquals(1, user.toJsonObject().getInt("new"));
    }
}
