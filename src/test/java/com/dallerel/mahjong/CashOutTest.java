/*
 * Drives cash-out requests from GameActivity and CashOutManager against the test server. Results
 * are checked through the native calls recorded in ShadowGameActivity.calls, through listener
 * callbacks or through logs. A cash-out from the game is two calls, the amount and then the
 * account and name. Its result arrives later on the main looper, so every check waits with
 * TestGame.waitFor. CashOutManager keeps static state: the time of the last request and a history
 * cache. The tests reset both by reflection, so one request does not block or answer the next.
 */
package com.dallerel.mahjong;

import android.content.Context;
import android.net.ConnectivityManager;

import com.zeus.core.cashout.CashOutManager;
import com.zeus.pay.api.OnCashOutListener;
import com.zeus.pay.api.OnQueryCashOutHistoryListener;
import com.zeus.pay.api.entity.CashOutInfo;
import com.zeus.pay.api.entity.CashOutOrderInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGameActivity.class)
public class CashOutTest {

    /**
     * CashOutManager allows one request every five seconds per process; each test starts clear.
     */
    private static void clearLastCashOut() throws Exception {
        // Sets the static timestamp to 0, so the next request is not refused as too soon after an
        // earlier one.
        Field last = CashOutManager.class.getDeclaredField("lastCashOutTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    /**
     * Returns the newest order the server recorded; it throws an index error if there are none.
     */
    private static JSONObject lastOrder() {
        List<JSONObject> orders = TestGame.server.getOrders();
        return orders.get(orders.size() - 1);
    }

    private static void cashOut(GameActivity game, int amount, String account, String name) throws Exception {
        // Sets the amount before getCashOut sends the request with the account and name.
        game.getCashOutNum(amount);
        game.getCashOut(account, name);
    }

    private static void waitForCall(String call) throws Exception {
        TestGame.waitFor(() -> ShadowGameActivity.calls.contains(call));
    }

    @Test
    public void cashOutReachesTheServerAndItsRecordTheGame() throws Exception {
        GameActivity game = TestGame.launch().get();
        clearLastCashOut();
        int ordersBefore = TestGame.server.getOrders().size();
        // The game passes 1500 and the server records 15, a factor of 100. The success call echoes
        // 1500 with result code 1.
        cashOut(game, 1500, "player@mail.example", "张三");
        waitForCall("APICashOutOkJNI(1,1500)");
        assertEquals(ordersBefore + 1, TestGame.server.getOrders().size());
        JSONObject order = lastOrder();
        assertEquals(15, order.getInt("amount"));
        // Order ids made by the game start with MJ.
        assertTrue(order.getString("cpBizNo").startsWith("MJ"));

        game.cashOutRecord();
        // The record query hands the server's amount, order id and date to APICashOutRecordJNI in
        // that argument order.
        waitForCall("APICashOutRecordJNI(15," + order.getString("cpBizNo") + "," + order.getString("date") + ")");
    }

    @Test
    public void invalidRequestsFailWithTheirCodes() throws Exception {
        GameActivity game = TestGame.launch().get();
        // A space in the account fails with 13001, as does the Latin-letter name below. An amount
        // of 900 fails with 13003.
        cashOut(game, 1500, "player @mail.example", "张三");
        waitForCall("APICashOutOkJNI(0,13001)");
        // Clears the recorded calls so the second 13001 wait cannot be met by the first failure.
        ShadowGameActivity.calls.clear();
        cashOut(game, 1500, "player@mail.example", "Zhang San");
        waitForCall("APICashOutOkJNI(0,13001)");
        cashOut(game, 900, "player@mail.example", "张三");
        waitForCall("APICashOutOkJNI(0,13003)");

        // Cleared here so the first of the next two requests passes the interval check and the
        // second, sent at once, is refused with 13004.
        clearLastCashOut();
        cashOut(game, 1500, "player@mail.example", "张三");
        cashOut(game, 1500, "player@mail.example", "张三");
        waitForCall("APICashOutOkJNI(0,13004)");

        // With no active network the request fails with -4.
        shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        cashOut(game, 1500, "player@mail.example", "张三");
        waitForCall("APICashOutOkJNI(0,-4)");
    }

    @Test
    public void aRepeatedOrderIdIsRefusedWithTheServerMessage() throws Exception {
        TestGame.launch();
        List<String> results = new ArrayList<>();
        OnCashOutListener listener = new OnCashOutListener() {
            @Override
            public void onSuccess(CashOutInfo info) {
                results.add("success " + info.getOrderId());
            }

            @Override
            public void onFailed(int code, String msg, CashOutInfo info) {
                results.add(code + " " + msg);
            }
        };
        CashOutInfo info = new CashOutInfo();
        info.setAccount("player@mail.example");
        info.setRealName("张三");
        info.setCash(20);
        // nanoTime makes the id new on each run, so only the second request of this test repeats
        // it.
        info.setOrderId("MJrepeat" + System.nanoTime());
        info.setReason("test");
        // The interval is cleared before each request, so the second is refused by the server with
        // 13005 rather than locally with 13004.
        clearLastCashOut();
        CashOutManager.cashOut(info, listener);
        TestGame.waitFor(() -> results.size() == 1);
        clearLastCashOut();
        CashOutManager.cashOut(info, listener);
        TestGame.waitFor(() -> results.size() == 2);
        // The server's failure text reaches onFailed unchanged, next to code 13005.
        assertEquals(List.of("success " + info.getOrderId(),
                "13005 order " + info.getOrderId() + " already exists"), results);
    }

    @Test
    public void recordQueriesRefuseAnEmptyOrUnknownOrder() throws Exception {
        GameActivity game = TestGame.launch().get();
        // With no order made since this launch, the record query fails with 13002.
        game.cashOutRecord();
        TestGame.waitFor(() -> TestGame.logged("xqge_mahjong", "queryCashOutOrderResult onFailed: code=13002"));

        // refused before it reaches the server, so the server does not know its id
        cashOut(game, 900, "player@mail.example", "张三");
        game.cashOutRecord();
        TestGame.waitFor(() -> TestGame.logged("xqge_mahjong", "queryCashOutOrderResult onFailed: code=13005"));
    }

    @Test
    public void historyListsThisDevicesOrdersThenAnswersFromItsCache() throws Exception {
        GameActivity game = TestGame.launch().get();
        clearLastCashOut();
        // Empties the static history cache so the first query below has to ask the server.
        Field cache = CashOutManager.class.getDeclaredField("cashOutHistory");
        cache.setAccessible(true);
        cache.set(null, null);
        cashOut(game, 2000, "player@mail.example", "张三");
        waitForCall("APICashOutOkJNI(1,2000)");
        String orderId = lastOrder().getString("cpBizNo");
        List<List<String>> answers = new ArrayList<>();
        OnQueryCashOutHistoryListener listener = new OnQueryCashOutHistoryListener() {
            @Override
            public void onSuccess(List<CashOutOrderInfo> list) {
                List<String> ids = new ArrayList<>();
                for (CashOutOrderInfo order : list) {
                    ids.add(order.getOrderId());
                }
                answers.add(ids);
            }

            @Override
            public void onFailed(int code, String msg) {
                answers.add(List.of("failed " + code));
            }
        };
        CashOutManager.queryCashOutHistory(listener);
        TestGame.waitFor(() -> answers.size() == 1);
        // The server's answer must list the order just made.
        assertTrue(answers.get(0).contains(orderId));

        // With the server stopped, the second answer can only match the first if it comes from the
        // cached history.
        TestGame.stopServer();
        CashOutManager.queryCashOutHistory(listener);
        TestGame.waitFor(() -> answers.size() == 2);
        assertEquals(answers.get(0), answers.get(1));
    }
}
