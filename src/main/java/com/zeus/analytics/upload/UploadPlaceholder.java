package com.zeus.analytics.upload;

/**
 * <分析上报占位类>
 */
class UploadPlaceholder {
}
