/*
 * Wraps the subscription server's REST calls. Each static method builds a URI from the given host
 * and a fixed path, sends form parameters through RestRequest, and parses the JSON reply in an
 * anonymous RestResultReceiver before passing the outcome to the caller's receiver. Results are
 * also kept in the "settings" SharedPreferences, which is the state these methods share.
 * Registration and subscription checks write the login object and the upgrade flag. getProxy reads
 * the stored login back as its credentials, and isUpgraded reads the flag. getProxy therefore
 * relies on an earlier registerNewSubscription or checkAndSaveSubscription having stored a login.
 */
package com.dornevia.javelin.utilities.gom;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.dornevia.javelin.utilities.SharedPrefKeys;
import com.dornevia.javelin.utilities.gom.error.GomRestException;
import com.dornevia.javelin.utilities.gom.error.InactiveSubscriptionException;
import com.dornevia.javelin.utilities.rest.RestRequest;
import com.dornevia.javelin.utilities.rest.RestResultReceiver;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GomRest {

    /**
     * Sends the email list as a JSON array and the purchase JSON unchanged through
     * RestRequest.put. If the reply holds a "user" object, that object is stored as the login, the
     * upgrade flag is set, and Boolean true goes to the caller through preResultReceived.
     */
    public static void registerNewSubscription(final Context context, String gomHost,List emailLis,final String purchaseJson,
            final RestResultReceiver restResultReceiver) {
        // Mode 0 is MODE_PRIVATE. Every method in this package opens the same "settings" file, and
        // that file is how they share login and upgrade state.
        final SharedPreferences settings = context.getSharedPreferences("settings", 0);
        final SharedPreferences.Editor edit = settings.edit();
        String endpoint = "/jerky/register/";
        String uri = "https://" + gomHost + endpoint;
        Log.d("jerky","Registering new subscription: "+uri);
        // new JSONArray(emailLis) serialises the list as it stands, so a list of two addresses
        // becomes a two-element JSON string array sent as one parameter.
        final String emailLisJson = new JSONArray(emailLis).toString();

        // The double-brace initialiser is an anonymous ArrayList subclass that captures locals,
        // which is why emailLisJson and purchaseJson must be final.
        List<NameValuePair> params = new ArrayList<NameValuePair>() {{
            add(new BasicNameValuePair("email_lis_json",emailLisJson));
            add(new BasicNameValuePair("purchase_json",purchaseJson));
        }};
        Log.d("jerky","emailLisJson: "+emailLisJson);

        new RestRequest(uri, new RestResultReceiver() {
            @Override
            public void onError(Exception err) {
                // Every failure, including the parse failures sent here from onResultReceived,
                // commits IS_PURCHASE_REGISTERED as true before the error is passed on.
                edit.putBoolean(SharedPrefKeys.IS_PURCHASE_REGISTERED.toString(), true);
                edit.commit();
                restResultReceiver.onError(err);
            }

            public void onResultReceived(Object result) {
                try {
                    // A missing "user" key throws JSONException, and a null result throws
                    // NullPointerException. Both become a GomRestException through this receiver's
                    // own onError, so the caller sees one error type.
                    JSONObject resultObj = (JSONObject) result;
                    JSONObject userObj = resultObj.getJSONObject("user");
                    edit.putString(SharedPrefKeys.GOM_LOGIN.toString(), userObj.toString());
                    edit.putBoolean(SharedPrefKeys.IS_UPGRADED.toString(), true);
                    edit.commit();
                    restResultReceiver.preResultReceived(new Boolean(true));
                } catch (JSONException e) {
                    onError(new GomRestException());
                } catch (NullPointerException e) {
                    onError(new GomRestException());
                }
            }
            // Both entry points lead to the same parsing, so the JSON is handled whichever one
            // RestRequest calls.
            public void preResultReceived(Object jsonObj){
                onResultReceived(jsonObj);
            }

        }, params).put("jerky/register");
    }

    /**
     * Fetches the user record for the email list. When the reply status is "ok", it saves the
     * user's boolean "status" as the upgrade flag, the purchase JSON, and the account object as
     * the login, then hands that flag to the caller. Any other status sends Boolean false and
     * saves nothing.
     */
    public static void checkAndSaveSubscription(final Context context, String gomHost, List emailLis, final RestResultReceiver restResultReceiver) {
        final SharedPreferences settings = context.getSharedPreferences("settings", 0);
        final SharedPreferences.Editor edit = settings.edit();
        String endpoint = "/jerky/user/";
        String uri = "https://" + gomHost + endpoint;
        final String emailLisJson = new JSONArray(emailLis).toString();
        List<NameValuePair> params = new ArrayList<NameValuePair>() {{
            add(new BasicNameValuePair("email_lis_json",emailLisJson));
        }};

        new RestRequest(uri, new RestResultReceiver() {
            @Override
            public void onError(Exception err) {
                err.printStackTrace();
                restResultReceiver.onError(err);
            }

            public void onResultReceived(Object result) {
                JSONObject jsonObject = (JSONObject) result;
                JSONObject accountObj = null;
                // These defaults are never written out, because the non-"ok" path skips the
                // commit.
                Boolean isJerkyActive = false;
                String purchaseJson = null;
                String restStatus;
                try {
                    restStatus = jsonObject.getString("status");
                    if(restStatus.equals("ok")){
                        JSONObject userObj = jsonObject.getJSONObject("user");
                        accountObj = userObj.getJSONObject("account");
                        purchaseJson = userObj.getString("purchase_json");
                        isJerkyActive = userObj.getBoolean("status");
                    }
                }catch (JSONException e) {
                    // Parse failures, including a missing "status" key, go out as the raw
                    // exception and return early, so nothing partial is committed. The return is
                    // also needed because restStatus is unassigned if getString threw.
                    onError(e);
                    return;
                }catch (NullPointerException e) {
                    onError(e);
                    return;
                }

                // Re-tests the status so that the preferences are written only after every field
                // has parsed.
                if(restStatus.equals("ok")){
                    edit.putBoolean(SharedPrefKeys.IS_UPGRADED.toString(), isJerkyActive);
                    edit.putString(SharedPrefKeys.PURCHASE_JSON.toString(), purchaseJson);
                    edit.putString(SharedPrefKeys.GOM_LOGIN.toString(), accountObj.toString());
                    edit.commit();
                    restResultReceiver.preResultReceived(isJerkyActive);
                } else
                    restResultReceiver.preResultReceived(new Boolean(false));
            }
            public void preResultReceived(Object jsonObj){
                onResultReceived(jsonObj);
            }

        }, params).get("jerky/user");
    }

    /**
     * Creates a user for the email list. An "ok" reply is forwarded unchanged through
     * preResultReceived, and any other status becomes a GomRestException. Unlike the other calls,
     * it stores nothing and needs no Context.
     */
    public static void registerEmail(String gomHost, List emailLis, final RestResultReceiver restResultReceiver) {
        Log.v("jerky", "Registering email");
        final String endpoint = "/jerky/user/new/";
        String uri = "http://" + gomHost + endpoint;
        final String emailLisJson = new JSONArray(emailLis).toString();
        List<NameValuePair> params = new ArrayList<NameValuePair>() {{
            add(new BasicNameValuePair("email_lis_json",emailLisJson));
        }};

        new RestRequest(uri, new RestResultReceiver() {
            @Override
            public void onError(Exception err) {
                restResultReceiver.onError(err);
            }

            public void onResultReceived(Object result) {
                JSONObject object = ((JSONObject) result);
                try {
                    if (object.getString("status").equals("ok")) {
                        restResultReceiver.preResultReceived(result);
                    } else {
                        restResultReceiver.onError(new GomRestException());
                    }
                } catch (JSONException e) {
                    onError(e);
                } catch (NullPointerException e) {
                    onError(e);
                }
            }

            public void preResultReceived(Object jsonObj){
                onResultReceived(jsonObj);
            }
        }, params).put("jerky/user/new");
    }

    /**
     * Sends the stored username and passwd through RestRequest.get. The call succeeds only when
     * the reply status is not "error" and the account type is "gifted" or "jerky_spirit", compared
     * case-insensitively.
     */
    public static void getProxy(Context context, String gomHost,final RestResultReceiver restResultReceiver) {
        SharedPreferences settings = context.getSharedPreferences("settings", 0);
        String endpoint = "/proxy/";
        String uri = "https://" + gomHost + endpoint;
        String loginJson = settings.getString(SharedPrefKeys.GOM_LOGIN.toString(), null);
        JSONObject loginObj = null;
        try {
            // The stored login is the object saved by registerNewSubscription or
            // checkAndSaveSubscription. If it lacks username or passwd, a JSONException is thrown
            // here, caught at the bottom of this method, and passed to the caller before any
            // request is made.
            loginObj = new JSONObject(loginJson);
            final String username = loginObj.getString("username");
            final String passwd = loginObj.getString("passwd");

            List<NameValuePair> params = new ArrayList<NameValuePair>() {{
                add(new BasicNameValuePair("username",username));
                add(new BasicNameValuePair("passwd",passwd));
            }};

            RestRequest request = new RestRequest(uri, new RestResultReceiver() {
                @Override
                public void onError(Exception err) {
                    err.printStackTrace();
                    restResultReceiver.onError(err);
                }

                public void onResultReceived(Object result) {
                    JSONObject resultObj = (JSONObject) result;

                    try {
                        // An "error" status with the message "subscription inactive" maps to
                        // InactiveSubscriptionException. Any other error message maps to
                        // GomRestException.
                        if(resultObj.getString("status").equals("error")){
                            if(resultObj.getString("error").equals("subscription inactive"))
                                onError(new InactiveSubscriptionException());
                            else
                                onError(new GomRestException());
                            return;
                        }

                        String accountType = resultObj.getString("account_type");
                        // For example, an account_type of "Gifted" lowercases to "gifted" and
                        // passes, while "trial" is reported as an inactive subscription.
                        if (!accountType.toLowerCase().equals("gifted") && !accountType.toLowerCase().equals("jerky_spirit")) {
                            onError(new InactiveSubscriptionException());
                            return;
                        }
                    } catch (JSONException e) {
                        Log.d("jerky", "A");
                        onError(e);
                        return;
                    } catch (NullPointerException e) {
                        Log.d("jerky", "B");
                        onError(e);
                        return;
                    }
                    // Reached only when both checks pass. Unlike the other methods, success is
                    // delivered through onResultReceived with the full reply object.
                    restResultReceiver.onResultReceived(result);

                }
                public void preResultReceived(Object jsonObj){
                    onResultReceived(jsonObj);
                }
            }, params);
            request.get();
        } catch (JSONException e) {
            e.printStackTrace();
            restResultReceiver.onError(e);
        }
    }

    /**
     * Reads the cached flag only. It is false until a registration or a successful check has
     * written it, and again after GomUtil.resetAllUpgradeInfo.
     */
    public static Boolean isUpgraded(final Context context){
        SharedPreferences settings = context.getSharedPreferences("settings", 0);
        return settings.getBoolean(SharedPrefKeys.IS_UPGRADED.toString(), false);
    }
}
