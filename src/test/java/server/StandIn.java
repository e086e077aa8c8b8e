package server;

import android.os.Looper;

import com.dornevia.javelin.app.net.Callback;
import com.dornevia.javelin.common.AppConfig;

import java.io.IOException;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in server and points the app's server addresses at it; waits for replies that
 * the requests post to the main looper.
 */
public class StandIn {

    public static String start() throws IOException {
        String host = "127.0.0.1:" + StandInServer.start();
        AppConfig.dnsLookupUrl = "http://" + host + "/dns/";
        AppConfig.defaultServerIp = host;
        AppConfig.debugServerIp = host;
        AppConfig.licenceScheme = "http://";
        AppConfig.serverScheme = "http://";
        AppConfig.syncServerUrl = "http://" + host;
        AppConfig.suggestUrl = "http://" + host + "/complete/search";
        return host;
    }

    public static void waitUntil(Callable<Boolean> done) throws Exception {
        // The deadline is 10000 ms after the first check. The condition is tested before any
        // sleep, so one that is already true returns at once without idling the looper.
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no reply within 10 s");
            }
            Thread.sleep(10);
            // Replies are posted to the main looper, and idling it here runs them, which is what
            // lets the condition turn true between checks.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A callback that keeps what it is given. */
    public static class Recorder implements Callback {
        public Object success;
        public Exception failure;
        public Object complete;
        /**
         * Any of the three callbacks sets this, so await() returns after the first one. An
         * onComplete that follows onSuccess may not have arrived yet.
         */
        public boolean called;

        @Override
        public void onSuccess(Object result) {
            success = result;
            called = true;
        }

        @Override
        public void onFailure(Exception e) {
            failure = e;
            called = true;
        }

        @Override
        public void onComplete(Object result) {
            complete = result;
            called = true;
        }

        public void await() throws Exception {
            waitUntil(() -> called);
        }
    }
}
