package com.dornevia.javelin.account;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.dornevia.javelin.common.PreferenceKey;
import com.dornevia.javelin.error.NetworkException;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import server.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AccountApiTest {
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms. The long literal keeps 40 × DAY_MS, about 3.46 billion,
     * from overflowing int.
     */
    static final long DAY_MS = 24L * 60 * 60 * 1000;
    Application app;
    String host;
    SharedPreferences settings;

    @Before
    public void setUp() throws Exception {
        host = StandIn.start();
        app = RuntimeEnvironment.getApplication();
        settings = app.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /**
     * purchaseTime is in milliseconds, so the caller chooses how old the subscription looks.
     * Registration must complete and set IS_UPGRADED.
     */
    void subscribe(String email, long purchaseTime) throws Exception {
        String purchase = new JSONObject().put("orderId", "local-1").put("productId", "com.jerky.browser2.enable_spirit_mode")
                .put("purchaseTime", purchaseTime).put("purchaseState", 0).toString();
        StandIn.Recorder registered = new StandIn.Recorder();
        AccountApi.register(app, host, Arrays.asList(email), purchase, registered);
        registered.await();
        assertEquals(Boolean.TRUE, registered.complete);
        assertTrue(settings.getBoolean(PreferenceKey.IS_UPGRADED.toString(), false));
    }

    @Test
    public void loginReturnsTheProxyOfTheSubscriber() throws Exception {
        subscribe("fay@example.com", System.currentTimeMillis());
        // Registration leaves a JSON login under GOM_LOGIN, and its username is compared with the
        // one in the proxy reply.
        JSONObject login = new JSONObject(settings.getString(PreferenceKey.GOM_LOGIN.toString(), null));

        StandIn.Recorder proxy = new StandIn.Recorder();
        AccountApi.login(app, host, proxy);
        proxy.await();

        JSONObject reply = ((JSONObject) proxy.success).getJSONObject("proxy");
        assertEquals(host, reply.getString("host") + ":" + reply.getInt("port"));
        assertEquals(login.getString("username"), reply.getString("username"));
    }

    @Test
    public void endedSubscriptionAndUnreachableServerFail() throws Exception {
        // A purchase made 40 days ago makes login fail with NetworkException instead of returning
        // a proxy.
        subscribe("gus@example.com", System.currentTimeMillis() - 40 * DAY_MS);
        StandIn.Recorder ended = new StandIn.Recorder();
        AccountApi.login(app, host, ended);
        ended.await();
        assertEquals(NetworkException.class, ended.failure.getClass());

        StandIn.Recorder unreachable = new StandIn.Recorder();
        // A local port where nothing answers gives an IOException failure.
        AccountApi.login(app, "127.0.0.1:1", unreachable);
        unreachable.await();
        assertTrue(unreachable.failure instanceof java.io.IOException);
    }

    @Test
    public void storedLoginWithoutAPasswordFails() throws Exception {
        // A stored login without a password makes login fail with JSONException. No await is
        // needed, because the failure is recorded before login returns.
        settings.edit().putString(PreferenceKey.GOM_LOGIN.toString(), "{\"username\":\"fay\"}").commit();
        StandIn.Recorder login = new StandIn.Recorder();
        AccountApi.login(app, host, login);
        assertTrue(login.failure instanceof org.json.JSONException);
    }
}
