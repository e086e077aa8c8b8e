/*
 * Each verb method records the HTTP method in a field and starts a new Thread that runs run, so
 * the caller returns at once and the network work happens off the calling thread. run builds the
 * URL or body from the parameters, reads the whole reply, parses it and posts a Reply to the main
 * looper, which routes the result to the callback. The method field is the only state passed from
 * caller to worker. It is written before Thread.start, so the new thread sees it.
 */
package com.dornevia.javelin.app.net;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One request to a REST endpoint. GET sends the name/value pairs as the query string,
 * POST and PUT as a form body. The reply is parsed as a JSONObject, else as a JSONArray, else null,
 * and handed to the callback's onComplete on the main thread; a failed connection goes to
 * onFailure. The tag only labels the request in the log.
 */
public class HttpRequest implements Runnable {

    final String url;
    final Callback callback;
    final List<NameValuePair> params;
    /**
     * Defaults to GET and is overwritten by send before each run.
     */
    String method = "GET";

    public HttpRequest(String url, Callback callback, List params) {
        this.url = url;
        this.callback = callback;
        this.params = params;
    }

    public void get() {
        send("GET");
    }

    public void post() {
        send("POST");
    }

    public void put() {
        send("PUT");
    }

    /**
     * The tagged variants only add a debug log line before sending; execute and submit are GET
     * aliases and submitPurchase is a PUT.
     */
    public void post(String tag) {
        Log.d("jerky", "request " + tag);
        post();
    }

    public void put(String tag) {
        Log.d("jerky", "request " + tag);
        put();
    }

    public void execute() {
        get();
    }

    public void submit(String tag) {
        Log.d("jerky", "request " + tag);
        get();
    }

    public void submitPurchase(String tag) {
        Log.d("jerky", "request " + tag);
        put();
    }

    private void send(String method) {
        this.method = method;
        new Thread(this).start();
    }

    private String encodedParams() {
        // Example: pairs q="a b" and n="1" give "q=a+b&n=1". With null params a GET URL ends in a
        // bare "?".
        return params == null ? "" : URLEncodedUtils.format(params, "UTF-8");
    }

    @Override
    public void run() {
        try {
            // Only POST and PUT carry a body; every other method puts the pairs in the query
            // string.
            boolean hasBody = method.equals("POST") || method.equals("PUT");
            String target = hasBody ? url : url + "?" + encodedParams();
            HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
            connection.setRequestMethod(method);
            if (hasBody) {
                // The parameters are encoded into the exact bytes written to the body.
                byte[] body = encodedParams().getBytes("UTF-8");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            // Error statuses still carry a JSON body that the callbacks read.
            InputStream in = connection.getResponseCode() >= 400
                    ? connection.getErrorStream() : connection.getInputStream();
            // getErrorStream can be null when the server sent no body; that becomes a null result
            // delivered through onComplete, not onFailure.
            String responseBody = in == null ? null : readAll(in);
            connection.disconnect();
            deliver(parse(responseBody), null);
        } catch (IOException e) {
            // IOException also covers a malformed url and a failed getResponseCode.
            deliver(null, e);
        } catch (RuntimeException e) {
            // Catching RuntimeException as well sends errors such as a params element that is not
            // a NameValuePair to onFailure instead of ending the worker thread.
            deliver(null, e);
        }
    }

    static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The reply is read in 4096-byte chunks until read returns -1, so the whole body is held
        // in memory.
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        // Bytes are decoded as UTF-8 whatever charset the response declares.
        return bytes.toString("UTF-8");
    }

    static Object parse(String responseBody) {
        if (responseBody == null) {
            return null;
        }
        try {
            // '{"a":1}' gives a JSONObject and '[1,2]' a JSONArray, while plain text or an empty
            // body falls through both to null.
            return new JSONObject(responseBody);
        } catch (JSONException e) {
            // not an object, so try parsing the body as an array
            try {
                return new JSONArray(responseBody);
            } catch (JSONException e1) {
                return null;
            }
        }
    }

    private void deliver(Object result, Exception error) {
        // A fresh Handler on the main looper makes the callback run on the main thread, whichever
        // worker finished.
        new Handler(Looper.getMainLooper()).post(new Reply(callback, result, error));
    }
}
