/*
 * Compresses the content as UTF-8 into an in-memory gzip body, posts it, and reports the answer or
 * an I/O failure to the callback on the calling thread.
 */
package com.zeus.analytics.event.report.net;

import com.zeus.core.callback.RequestCallback;
import com.zeus.core.internal.net.ServerApi;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

/**
 * 日志上报: posts the analytics content gzip-compressed and hands the whole answer body on.
 */
public class LogInitializer {

    public static void upload(String url, String content, RequestCallback callback) {
        try {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // The gzip stream must close before toByteArray so its trailer is written; the try
            // block closes it first.
            try (GZIPOutputStream gzip = new GZIPOutputStream(body)) {
                gzip.write(content.getBytes(StandardCharsets.UTF_8));
            }
            callback.onSuccess(ServerApi.post(url, body.toByteArray(), true));
        } catch (IOException e) {
            // Failures report code -1, and String.valueOf turns a null message into "null".
            callback.onFailed(-1, String.valueOf(e.getMessage()));
        }
    }
}
