package com.dornevia.javelin.widgets;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * JS interface through which the page hands over passwords to save and
 * fetches saved ones.
 */

public class OverlayBrowserView$PasswordManagerJSInterface {
    final OverlayBrowserView overlayView;

    public OverlayBrowserView$PasswordManagerJSInterface(OverlayBrowserView overlayView) {
        this.overlayView = overlayView;
    }

    @JavascriptInterface
    public void foundPasswordToSave(String domain, String password) {
        Handler h = new Handler(Looper.getMainLooper());
        h.post(new SavePasswordRunnable(this, domain, password));
    }

    @JavascriptInterface
    public String fetchPasswordToRestore(String domain) {
        String pageUrl = currentPageUrl();
        if (domain == null || pageUrl == null) {
            return null;
        }
        String requestedDomain = overlayView.service.getBrowserHelper().getDomainName(domain);
        String pageDomain = overlayView.service.getBrowserHelper().getDomainName(pageUrl);
        if (requestedDomain == null || !requestedDomain.equals(pageDomain)) {
            return null;
        }
        return overlayView.service.getBrowserHelper().getSavedPassword(domain);
    }

    private String currentPageUrl() {
        FutureTask<String> task = new FutureTask<String>(new Callable<String>() {
            @Override
            public String call() {
                return overlayView.getUrl();
            }
        });
        new Handler(Looper.getMainLooper()).post(task);
        try {
            return task.get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        } catch (ExecutionException e) {
            return null;
        }
    }
}
