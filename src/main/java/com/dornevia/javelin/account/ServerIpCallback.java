/*
 * Receives the address from DnsAnswerCallback, caches it in settings and hands it to the
 * IpListener, with a fallback so the listener gets an address on failure too.
 */
package com.dornevia.javelin.account;

import android.content.SharedPreferences;

import com.dornevia.javelin.common.AppConfig;
import com.dornevia.javelin.common.PreferenceKey;
import com.dornevia.javelin.app.net.Callback;
import com.dornevia.javelin.app.net.IpListener;

final class ServerIpCallback implements Callback {
    final IpListener listener;
    final SharedPreferences.Editor editor;

    ServerIpCallback(IpListener listener, SharedPreferences.Editor editor) {
        this.listener = listener;
        this.editor = editor;
    }

    @Override
    public void onFailure(Exception e) {
        // A failed lookup yields AppConfig.defaultServerIp and leaves the cached value untouched.
        listener.onIpResolved(AppConfig.defaultServerIp);
    }

    @Override
    public void onSuccess(Object result) {
        if (AppConfig.debugEnabled) {
            // With debugEnabled the resolved address is neither used nor cached.
            listener.onIpResolved(AppConfig.debugServerIp);
            return;
        }

        String ip = (String) result;
        editor.putString(PreferenceKey.CACHED_GOM_SERVER_IP.toString(), ip);
        editor.commit();
        listener.onIpResolved(ip);
    }

    @Override
    public void onComplete(Object result) {
        // Do nothing
    }
}
