package com.dornevia.javelin.account;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.dornevia.javelin.app.net.IpListener;
import com.dornevia.javelin.common.AppConfig;
import com.dornevia.javelin.common.PreferenceKey;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ServerLocatorTest {
    Application app;
    String host;
    String resolved;

    /**
     * Only onIpResolved matters here; onComplete results are ignored.
     */
    final IpListener listener = new IpListener() {
        @Override
        public void onIpResolved(Object result) {
            resolved = (String) result;
        }

        @Override
        public void onComplete(Object result) {
        }
    };

    @Before
    public void setUp() throws Exception {
        host = StandIn.start();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void lookUpCachesTheAnsweredAddress() throws Exception {
        ServerLocator.fetchServerIp(app, listener);
        StandIn.waitUntil(() -> resolved != null);

        assertEquals(host, resolved);
        // A successful lookup is cached, so getServerIp then answers with the same host.
        assertEquals(host, ServerLocator.getServerIp(app));
    }

    @Test
    public void failedLookUpKeepsTheDefault() throws Exception {
        // The lookup points at a local port with no server and the default is set to a known
        // value, so the test can see which address the listener gets on failure.
        AppConfig.dnsLookupUrl = "http://127.0.0.1:1/";
        AppConfig.defaultServerIp = "127.0.0.1:2";
        ServerLocator.fetchServerIp(app, listener);
        StandIn.waitUntil(() -> resolved != null);

        assertEquals("127.0.0.1:2", resolved);
        SharedPreferences settings = app.getSharedPreferences("settings", Context.MODE_PRIVATE);
        // A failed lookup must not write CACHED_GOM_SERVER_IP.
        assertFalse(settings.contains(PreferenceKey.CACHED_GOM_SERVER_IP.toString()));
    }
}
