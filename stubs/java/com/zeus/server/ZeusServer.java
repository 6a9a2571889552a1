/*
 * Stand-in for the SDK server, which is not part of this project. It speaks the protocol of
 * ServerApi on this machine's loopback: cash-out orders and uploaded logs are kept in memory, and
 * the remote config is the one it was started with.
 */
package com.zeus.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZeusServer {
    private final HttpServer server;
    private final JSONObject remoteConfig;
    private final List<JSONObject> orders = new ArrayList<>();
    private final List<JSONObject> uploads = new ArrayList<>();

    public ZeusServer(int port, JSONObject remoteConfig) throws IOException {
        this.remoteConfig = remoteConfig;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/cash_out", exchange -> answer(exchange, this::cashOut));
        server.createContext("/cash_out/history", exchange -> answer(exchange, this::history));
        server.createContext("/cash_out/order", exchange -> answer(exchange, this::order));
        server.createContext("/remote_config", exchange -> answer(exchange, this::config));
        server.createContext("/es/upload_log", exchange -> answer(exchange, this::uploadLog));
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized List<JSONObject> getOrders() {
        return new ArrayList<>(orders);
    }

    public synchronized List<JSONObject> getUploads() {
        return new ArrayList<>(uploads);
    }

    private interface Handler {
        JSONObject handle(byte[] body, boolean gzip) throws IOException, JSONException;
    }

    private void answer(HttpExchange exchange, Handler handler) throws IOException {
        JSONObject result;
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            boolean gzip = "gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"));
            synchronized (this) {
                result = handler.handle(body.toByteArray(), gzip);
            }
        } catch (IOException | JSONException e) {
            result = failure(e.toString());
        }
        byte[] bytes = result.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JSONObject request(byte[] body) throws JSONException {
        return new JSONObject(new String(body, StandardCharsets.UTF_8));
    }

    private static JSONObject success(Object data) throws JSONException {
        return new JSONObject().put("code", 0).put("msg", "success").put("data", data);
    }

    private static JSONObject failure(String msg) {
        try {
            return new JSONObject().put("code", 1).put("msg", msg);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private JSONObject findOrder(String cpBizNo) {
        for (JSONObject order : orders) {
            if (order.optString("cpBizNo").equals(cpBizNo)) {
                return order;
            }
        }
        return null;
    }

    private static JSONObject summary(JSONObject order) throws JSONException {
        return new JSONObject().put("cpBizNo", order.getString("cpBizNo"))
                .put("amount", order.getInt("amount")).put("date", order.getString("date"));
    }

    private JSONObject cashOut(byte[] body, boolean gzip) throws JSONException {
        JSONObject req = request(body);
        String cpBizNo = req.getString("cpBizNo");
        if (findOrder(cpBizNo) != null) {
            return failure("order " + cpBizNo + " already exists");
        }
        JSONObject order = new JSONObject().put("cpBizNo", cpBizNo).put("amount", req.getInt("amount"))
                .put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()))
                .put("androidId", req.optString("androidId"));
        orders.add(order);
        return success(summary(order));
    }

    private JSONObject history(byte[] body, boolean gzip) throws JSONException {
        String androidId = request(body).optString("androidId");
        JSONArray list = new JSONArray();
        for (JSONObject order : orders) {
            if (order.optString("androidId").equals(androidId)) {
                list.put(summary(order));
            }
        }
        return success(list);
    }

    private JSONObject order(byte[] body, boolean gzip) throws JSONException {
        String cpBizNo = request(body).optString("cpBizNo");
        JSONObject order = findOrder(cpBizNo);
        return order == null ? failure("order " + cpBizNo + " not found") : success(summary(order));
    }

    private JSONObject config(byte[] body, boolean gzip) throws JSONException {
        return success(new JSONObject().put("time", System.currentTimeMillis()).put("config", remoteConfig));
    }

    private JSONObject uploadLog(byte[] body, boolean gzip) throws IOException, JSONException {
        if (gzip) {
            try (InputStream in = new GZIPInputStream(new java.io.ByteArrayInputStream(body))) {
                body = in.readAllBytes();
            }
        }
        uploads.add(request(body));
        return new JSONObject().put("code", 0).put("msg", "success");
    }
}
