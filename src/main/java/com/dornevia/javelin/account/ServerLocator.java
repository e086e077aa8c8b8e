/*
 * fetchServerIp starts an asynchronous DNS lookup whose result passes through DnsRequest,
 * DnsAnswerCallback and ServerIpCallback to the caller's IpListener, storing the address under
 * CACHED_GOM_SERVER_IP. getServerIp returns that cached value at once, or
 * AppConfig.defaultServerIp until a lookup has succeeded. With debugEnabled both paths give
 * AppConfig.debugServerIp. resetUpgrade clears the IS_UPGRADED flag that RegisterCallback and
 * UserUpdateCallback set.
 */
package com.dornevia.javelin.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.dornevia.javelin.common.AppConfig;
import com.dornevia.javelin.common.PreferenceKey;
import com.dornevia.javelin.app.net.Callback;
import com.dornevia.javelin.app.net.DnsRequest;
import com.dornevia.javelin.app.net.IpListener;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * Handles server identification between app and server.
 * Fetches server IP from the cached value in SharedPreferences and resolves it via a DNS lookup.
 *
 */
public class ServerLocator {

    /**
     * Resets the upgraded status stored in the settings.
     *
     * @param context Application context
     */
    public static void resetUpgrade(Context context) {
        SharedPreferences settings = context.getSharedPreferences("settings", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(PreferenceKey.IS_UPGRADED.toString(), false);
        editor.commit();
    }

    public static String getServerIp(Context context) {
        SharedPreferences settings = context.getSharedPreferences("settings", 0);

        if (AppConfig.debugEnabled) {
            return AppConfig.debugServerIp;
        } else {
            return settings.getString(PreferenceKey
                    .CACHED_GOM_SERVER_IP.toString(), AppConfig.defaultServerIp);
        }
    }

    /**
     * Performs server ip resolution, caches resolved ip address and returns via callback.
     * Subsequent runs of app use same cached ip.
     */
    public static void fetchServerIp(Context context, IpListener onIpResolvedListener) {
        SharedPreferences settings = context.getSharedPreferences("settings", 0);
        SharedPreferences.Editor editor = settings.edit() ;
        // The lookup runs on every call; only getServerIp reads the cached address.
        resolveServerIp("service.example", new ServerIpCallback(onIpResolvedListener, editor));

    }

    static void resolveServerIp(String domainName, Callback callback) {
        // For "service.example" the URL is AppConfig.dnsLookupUrl followed by "service.example/a".
        String url = AppConfig.dnsLookupUrl+domainName+"/a";
        // The empty list means the lookup carries no form parameters.
        new DnsRequest(url, new DnsAnswerCallback(callback), new ArrayList<BasicNameValuePair>()).execute();
    }

}
