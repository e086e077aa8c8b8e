/*
 * Handles the server's proxy response for spirit mode. On success it saves the raw JSON in
 * settings and sets the returned host and port on each tab. It then reloads the current tab,
 * updates the spirit icon and, unless the proxy is unlimited, schedules ProxyRestoreTask to end
 * the session. A failure, including a malformed response, turns spirit mode off, restores the icon
 * over the progress bar and shows a toast. onComplete is routed to onSuccess, so both entry points
 * do the same work.
 */
package com.dornevia.javelin.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.dornevia.javelin.R;
import com.dornevia.javelin.common.AppConfig;
import com.dornevia.javelin.common.AppUtils;
import com.dornevia.javelin.common.PreferenceKey;
import com.dornevia.javelin.account.ServerLocator;
import com.dornevia.javelin.error.NetworkException;
import com.dornevia.javelin.app.net.Callback;
import com.dornevia.javelin.common.proxy.ProxySettings;
import com.dornevia.javelin.custom.BrowserWebView;

import java.util.List;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

class ProxyUpdateCallback implements Callback {
    final BrowserActivity activity;
    final ImageView imageView;
    /**
     * Decides only whether the activation toast is shown on success.
     */
    final boolean spiritMode;

    ProxyUpdateCallback(BrowserActivity activity, ImageView imageView, boolean spiritMode) {
        this.activity = activity;
        this.imageView = imageView;
        this.spiritMode = spiritMode;
    }

    @Override
    public void onFailure(Exception exception) {
        activity.setSpiritMode(false, false);
        imageView.setVisibility(View.VISIBLE);
        activity.spiritProgressBar.setVisibility(View.GONE);
        // Only the exact NetworkException class, not a subclass, counts as an ended subscription
        // and resets the upgrade. Any other error, JSON and null pointer included, gets the
        // unreachable-server toast.
        if (exception.getClass() == NetworkException.class) {
            ServerLocator.resetUpgrade(activity);
            AppUtils.showToast(activity, activity.getString(R.string.subscription_no_longer_active), Toast.LENGTH_LONG);
        } else {
            AppUtils.showToast(activity, activity.getString(R.string.unable_to_reach_server), Toast.LENGTH_LONG);
        }
    }

    @Override
    public void onSuccess(Object object) {
        try {
            if (spiritMode) {
                AppUtils.showToast(activity, activity.getString(R.string.spirit_mode_activated), Toast.LENGTH_LONG);
            }
            JSONObject jsonObject = (JSONObject) object;
            activity.settingsEditor.putString(PreferenceKey.PROXY_JSON_STR.toString(), jsonObject.toString());
            activity.settingsEditor.commit();
            // The settings copy is written before parsing, so a response without a proxy object is
            // still saved even though the method then fails.
            JSONObject jo = jsonObject.getJSONObject("proxy");

            String host = jo.getString("host");
            String username = jo.getString("username");
            String password = jo.getString("passwd");
            Integer port = jo.getInt("port");

            // Tabs in the tab order whose web view is null are skipped; every other tab gets the
            // same host and port.
            for (int tabId : (List<Integer>) activity.tabManager.getTabOrder()) {
                BrowserWebView browser = activity.tabManager.getTab(tabId);
                if (browser != null) {
                    ProxySettings.setProxy(browser, host, port);
                }
            }

            activity.getCurrentTab().reload();
            activity.updateSpiritIcon(true);
            imageView.setVisibility(View.VISIBLE);
            activity.spiritProgressBar.setVisibility(View.GONE);
            if (!activity.proxyUnlimited) {
                activity.spiritTimer = new Timer();
                activity.spiritTimer.schedule(new ProxyRestoreTask(this), AppConfig.sessionLimit);
            }
        } catch (JSONException jse) {
            onFailure(jse);
        } catch (NullPointerException npe) {
            onFailure(npe);
        }
    }

    @Override
    public void onComplete(Object object) {
        onSuccess(object);
    }
}
