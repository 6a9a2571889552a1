/*
 * Sends the SDK's server requests. Each public query builds a JSON body from the app key plus a
 * device, order or channel value, looks up its address in the config by key, and queues the POST
 * on one background thread. Requests therefore run one at a time in the order they were made, and
 * RequestCallback methods are called on that thread, not on the caller's. post does the HTTP
 * exchange and turns any non-200 status into an IOException.
 */
package com.zeus.core.internal.net;

import com.zeus.core.ZeusSDK;
import com.zeus.core.callback.RequestCallback;
import com.zeus.core.internal.url.UrlProvider;
import com.zeus.core.utils.DeviceUtils;
import com.zeus.core.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Calls of the SDK server. Each POSTs JSON off the main thread; an answer
 * {"code":0,"msg":"…","data":…} gives data to onSuccess, another code onFailed(-2, msg), and a
 * request that fails onFailed(-1, message).
 */
public class ServerApi {
    private static final String TAG = "com.zeus.core.internal.net.ServerApi";
    /**
     * One thread serves every request, so a slow or timed-out call delays each request queued
     * after it.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void cashOut(String orderInfo, RequestCallback callback) {
        // orderInfo is sent as the body unchanged, so the caller must pass the complete JSON text.
        request("cash_out", orderInfo, callback);
    }

    public static void queryCashOutHistory(RequestCallback callback) {
        JSONObject param = new JSONObject();
        try {
            param.put("appKey", ZeusSDK.getInstance().getAppKey());
            param.put("androidId", DeviceUtils.getAndroidId(ZeusSDK.getInstance().getContext()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request("cash_out_history", param.toString(), callback);
    }

    public static void queryCashOutOrder(String orderId, RequestCallback callback) {
        JSONObject param = new JSONObject();
        try {
            param.put("appKey", ZeusSDK.getInstance().getAppKey());
            param.put("cpBizNo", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request("cash_out_order", param.toString(), callback);
    }

    public static void queryRemoteConfig(RequestCallback callback) {
        JSONObject param = new JSONObject();
        try {
            param.put("appKey", ZeusSDK.getInstance().getAppKey());
            param.put("channel", ZeusSDK.getInstance().getChannelName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request("remote_config", param.toString(), callback);
    }

    private static void request(final String urlKey, final String body, final RequestCallback callback) {
        // Looked up on the caller's thread. A missing key gives an empty address, which makes new
        // URL fail inside post and so reaches onFailed(-1, ...).
        final String url = UrlProvider.getUrl(urlKey);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject result;
                try {
                    result = new JSONObject(post(url, body.getBytes(StandardCharsets.UTF_8), false));
                } catch (IOException | JSONException e) {
                    LogUtils.w(TAG, "[request failed] " + url + "," + e);
                    // String.valueOf keeps the message non-null: an exception without a message is
                    // reported as "null".
                    callback.onFailed(-1, String.valueOf(e.getMessage()));
                    return;
                }
                // A missing or non-numeric code counts as -1, so only an explicit 0 is success;
                // e.g. {"code":3,"msg":"x"} gives onFailed(-2, "x").
                if (result.optInt("code", -1) == 0) {
                    // optString gives "" when data is absent, and the object's JSON text when data
                    // is an object.
                    callback.onSuccess(result.optString("data"));
                } else {
                    callback.onFailed(-2, result.optString("msg"));
                }
            }
        });
    }

    /**
     * POSTs the body as JSON, marked as gzip when it is compressed, and gives the answer body.
     */
    public static String post(String url, byte[] body, boolean gzip) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            if (gzip) {
                // Only the header is set and the bytes are sent as given, so a caller passing true
                // must compress the body first.
                connection.setRequestProperty("Content-Encoding", "gzip");
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            // Any status but 200 is a failure, other 2xx codes included; e.g. a 204 answer throws
            // "http status 204".
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("http status " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream answer = new ByteArrayOutputStream();
                in.transferTo(answer);
                // Decoded as UTF-8 whatever charset the server names.
                return answer.toString(StandardCharsets.UTF_8.name());
            }
        } finally {
            // Runs on success and on every exception, releasing the connection.
            connection.disconnect();
        }
    }
}
