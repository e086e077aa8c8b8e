/*
 * Sends the account requests to the server: registering a purchase, updating and creating users,
 * and logging in through the proxy. Each method packs its inputs into a params list and wraps the
 * caller's Callback in a request-specific callback before handing both to HttpRequest. Register
 * and update also pass an editor on "settings" so their callbacks can store the returned user
 * data, which login later reads back.
 */
package com.dornevia.javelin.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.dornevia.javelin.common.AppConfig;
import com.dornevia.javelin.common.PreferenceKey;
import com.dornevia.javelin.app.net.Callback;
import com.dornevia.javelin.app.net.HttpRequest;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountApi {

    public static void register(Context context, String serverIp, List<String> emails,
                                String purchaseJson, Callback callback) {

        // Mode 0 is Context.MODE_PRIVATE; the editor is written only later, by RegisterCallback,
        // once the response arrives.
        SharedPreferences preferences = context.getSharedPreferences("settings", 0);
        SharedPreferences.Editor editor = preferences.edit();
        String url = AppConfig.serverScheme+serverIp+"/jerky/register/";
        Log.d("jerky", "Registering new subscription: "+url);

        String emailListJson = new JSONArray(emails).toString();

        RegisterParams params = new RegisterParams(emailListJson, purchaseJson);
        Log.d("jerky", "emailLisJson: "+emailListJson);
        Log.d("jerky", "purchase_json: "+purchaseJson);
        HttpRequest request = new HttpRequest(url, new RegisterCallback(editor, callback),
                params);
        String tag = "jerky/register";
        request.post(tag);
    }

    public static void updateUser(Context context, String serverIp, List<String> emails,
                                  Callback callback) {
        SharedPreferences preferences = context.getSharedPreferences("settings", 0);
        SharedPreferences.Editor editor = preferences.edit();

        String url = AppConfig.serverScheme+serverIp+"/jerky/user/";
        String emailListJson = new JSONArray(emails).toString();
        UserUpdateParams params = new UserUpdateParams(emailListJson);

        HttpRequest request = new HttpRequest(url, new UserUpdateCallback(callback, editor),
                                              params);
        String tag = "jerky/user";
        request.put(tag);
    }

    /**
     * No editor is passed here, so the new-user response stores nothing in settings.
     */
    public static void registerEmail(String serverIp, List<String> emails, Callback callback) {
        Log.v("jerky", "Registering email");
        String url = "http://"+serverIp+"/jerky/user/new/";
        String emailListJson = new JSONArray(emails).toString();
        NewUserParams newUserParams = new NewUserParams(emailListJson);
        HttpRequest newRequest =  new HttpRequest(url, new NewUserCallback(callback),
                                                  newUserParams);
        String newRequestTag = "jerky/user/new";
        newRequest.post(newRequestTag);
    }

    // Sends the stored login credentials to the proxy endpoint for verification
    public static void login(Context context, String serverIp, Callback callback) {
        SharedPreferences preferences = context.getSharedPreferences("settings", 0);
        String url = AppConfig.serverScheme+serverIp+"/proxy/";
        // GOM_LOGIN holds the user JSON saved by RegisterCallback or the account JSON saved by
        // UserUpdateCallback; the default is null when neither has run.
        String loginJsonString = preferences.getString(PreferenceKey.GOM_LOGIN.
                toString(), null);

        try {
            JSONObject loginJson = new JSONObject(loginJsonString);
            String username = loginJson.getString("username");
            String passwd = loginJson.getString("passwd");

            LoginParams params = new LoginParams(username, passwd);
            // LoginCallback checks the response status and account type before the caller sees
            // success.
            new HttpRequest(url, new LoginCallback(callback), params).execute();

        } catch (JSONException e) {
            e.printStackTrace();
            // A missing username or passwd key ends here: the caller is told of the failure and no
            // request is sent.
            callback.onFailure(e);
        }
    }
}
