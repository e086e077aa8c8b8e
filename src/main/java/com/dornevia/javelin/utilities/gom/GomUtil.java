/*
 * Keeps track of the subscription server's address and clears the local upgrade flag. The address
 * comes from an HTTPS lookup of the DNS A record for a fixed hostname, using the first answer's
 * rdata. It is cached in the "settings" preferences, and getGomServerHostIp reads that cache
 * synchronously, falling back to a built-in default. When FinalVariables.GOM_DEBUG is set, a fixed
 * debug address replaces both the cached value and the lookup result. resolveGomServerHostIp
 * refreshes the cache in the background, so the synchronous getter sees a new address only after
 * that lookup finishes.
 */
package com.dornevia.javelin.utilities.gom;

import android.content.Context;
import android.content.SharedPreferences;

import com.dornevia.javelin.utilities.FinalVariables;
import com.dornevia.javelin.utilities.SharedPrefKeys;
import com.dornevia.javelin.utilities.rest.RestApiManager;
import com.dornevia.javelin.utilities.rest.RestResultReceiver;
import com.dornevia.javelin.utilities.rest.ResultReceiver;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GomUtil {

    /**
     * Clears only IS_UPGRADED. The stored login and purchase JSON stay in place.
     */
    public static void resetAllUpgradeInfo(Context context){
        SharedPreferences settings = context.getSharedPreferences("settings", 0);
        SharedPreferences.Editor edit = settings.edit();
        edit.putBoolean(SharedPrefKeys.IS_UPGRADED.toString(), false);
        edit.commit();
    }

    public static String getGomServerHostIp(Context context){
        SharedPreferences settings = context.getSharedPreferences("settings", 0);
        if (FinalVariables.GOM_DEBUG) return "192.168.1.99:5001";

        return settings.getString(SharedPrefKeys.CACHED_GOM_SERVER_IP.toString(), "203.0.113.10");
    }

    /**
     * Always answers through onResultReceived and never through onError. The caller gets the
     * resolved address (cached first), the debug address, or the default address when the lookup
     * fails. In debug mode the lookup still runs, but its result is neither used nor cached.
     */
    public static void getGomServerHostIpAsync(final Context context, final ResultReceiver resultReceiver){
        final SharedPreferences settings = context.getSharedPreferences("settings", 0);
        final SharedPreferences.Editor edit = settings.edit();

        resolveHost("service-host.example", new RestResultReceiver() {
            @Override
            public void onResultReceived(Object result) {
                if (FinalVariables.GOM_DEBUG) resultReceiver.onResultReceived("192.168.1.99:5001");
                else {
                    String hostIp = (String) result;
                    edit.putString(SharedPrefKeys.CACHED_GOM_SERVER_IP.toString(), hostIp);
                    edit.commit();
                    resultReceiver.onResultReceived(hostIp);
                }
            }

            @Override
            public void onError(Exception err) {
                resultReceiver.onResultReceived("203.0.113.10");
            }

            @Override
            public void preResultReceived(Object json_obj) {

            }
        });
    }

    /**
     * The URI is the lookup base, then the hostname, then "/a". A reply with an empty or missing
     * "answer" array throws JSONException, and a null reply throws NullPointerException. Both are
     * passed to onError, so resolveHost reports every outcome through the given receiver.
     */
    static void resolveHost(String hostname, final RestResultReceiver resultReceiver){
        String STATDNS_URI = "https://api.statdns.com/";
        String uri = STATDNS_URI + hostname + "/a";
        RestApiManager request = new RestApiManager(uri, new ResultReceiver() {
            @Override
            public void onResultReceived(Object result) {
                JSONObject object = (JSONObject) result;
                try {
                    String ipAddr = ((JSONObject) object.getJSONArray("answer").get(0)).getString("rdata");
                    resultReceiver.onResultReceived(ipAddr);
                } catch (JSONException e) {
                    resultReceiver.onError(e);
                } catch (NullPointerException e) {
                    resultReceiver.onError(e);
                }
            }

            @Override
            public void preResultReceived(Object json_obj) {
                onResultReceived(json_obj);
            }
        }, new ArrayList());
        request.get();
    }

    /**
     * Refreshes the cache and then returns, with nobody waiting on the result. A resolved address
     * overwrites the cached value, while a failed lookup is ignored and leaves the previous value
     * in place.
     */
    public static void resolveGomServerHostIp(final Context context){
        final SharedPreferences settings = context.getSharedPreferences("settings", 0);
        final SharedPreferences.Editor edit = settings.edit();
        resolveHost("service-host.example", new RestResultReceiver() {
            @Override
            public void onResultReceived(Object result) {
                edit.putString(SharedPrefKeys.CACHED_GOM_SERVER_IP.toString(), (String)result);
                edit.commit();
            }

            @Override
            public void onError(Exception err) {

            }

            @Override
            public void preResultReceived(Object json_obj) {

            }
        });
    }
}
