/*
 * Handles the server response to one batched upload made by UploadManager.UploadTask. It holds the
 * exact log lists that batch was built from, so only those records are deleted from the store. It
 * also updates the shared failCount that the task checks before every run.
 */
package com.zeus.analytics.upload;

import android.text.TextUtils;

import com.zeus.core.callback.RequestCallback;
import com.zeus.core.utils.LogUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <分析上报回调>
 */
class UploadCallback implements RequestCallback {

    final UploadManager.UploadTask owner;
    /**
     * The lists returned by LogStore.queryLogs for each category, including records whose JSON was
     * skipped during upload, so those are removed too.
     */
    final List loginLogs;
    final List iapLogs;
    final List iaaLogs;
    final List roundLogs;
    final List propsLogs;

    UploadCallback(UploadManager.UploadTask owner, List loginLogs, List iapLogs,
                   List iaaLogs, List roundLogs, List propsLogs) {
        this.owner = owner;
        this.loginLogs = loginLogs;
        this.iapLogs = iapLogs;
        this.iaaLogs = iaaLogs;
        this.roundLogs = roundLogs;
        this.propsLogs = propsLogs;
    }

    @Override
    public void onSuccess(String result) {
        // Any transport success resets the counter, even when the response code is non-zero or the
        // body is unparsable.
        UploadManager.getInstance().failCount = 0;
        LogUtils.d(UploadManager.TAG, "[es analytics upload log result] " + result);
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject resultJo = new JSONObject(result);
                int code = resultJo.getInt("code");
                String message = resultJo.getString("msg");
                // Only code 0 deletes the sent records. Any other code, a missing "msg" field,
                // which makes getString throw first, or bad JSON leaves them stored for the next
                // run to resend.
                if (code == 0) {
                    UploadManager.getInstance().store.removeLogs(loginLogs);
                    UploadManager.getInstance().store.removeLogs(iapLogs);
                    UploadManager.getInstance().store.removeLogs(iaaLogs);
                    UploadManager.getInstance().store.removeLogs(roundLogs);
                    UploadManager.getInstance().store.removeLogs(propsLogs);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailed(int code, String error) {
        // Consecutive failures accumulate here until a success or UploadManager.init resets them.
        UploadManager.getInstance().failCount++;
        LogUtils.d(UploadManager.TAG, "[es analytics upload log failed] code=" + code
                + ",msg=" + error);
    }
}
