/*
 * Download listener that starts a file download from the page's URL, content disposition and MIME
 * type, then shows a short toast that it is starting.
 */
package com.dornevia.javelin.custom;

import android.webkit.DownloadListener;

import com.dornevia.javelin.R;
import com.dornevia.javelin.common.AppUtils;
import com.dornevia.javelin.services.StackService;

public class ServiceDownloadListener implements DownloadListener {
    /**
     * Static, so each new instance replaces the service used by all instances.
     */
    private static StackService stackService;

    public ServiceDownloadListener(StackService stackService) {
        ServiceDownloadListener.stackService = stackService;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        AppUtils.downloadFile(stackService, url, contentDisposition, mimeType);
        AppUtils.showShortToast(stackService, stackService.getString(R.string.download_is_starting));
    }
}
