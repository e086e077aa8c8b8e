/*
 * Handles WebView downloads by passing the URL, content disposition and MIME type to
 * AppUtils.downloadFile with the StackService, then showing a short "download is starting" toast.
 */
package com.dornevia.javelin.custom;

import android.webkit.DownloadListener;

import com.dornevia.javelin.R;
import com.dornevia.javelin.services.StackService;
import com.dornevia.javelin.common.AppUtils;

public class OverlayDownloadListener implements DownloadListener {
    /**
     * Static, so each new listener replaces the service used by every instance.
     */
    private static StackService service;

    public OverlayDownloadListener(StackService stackService) {
        service = stackService;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        AppUtils.downloadFile(service, url, contentDisposition, mimetype);
        AppUtils.showShortToast(service, service.getString(R.string.download_is_starting));
    }
}
