/*
 * Sends a GET to the server's extract endpoint with the page URL as the only parameter, and wraps
 * the callback in ReadingTextReply.
 */
package com.dornevia.javelin.common.reading;

import com.dornevia.javelin.app.net.Callback;
import com.dornevia.javelin.app.net.HttpRequest;
import com.dornevia.javelin.common.AppConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Asks the server for the readable text of a URL; the callback gets a Pair of title and text.
 */
public class ReadingPageStore {

    public static void fetchText(String serverHost, String url, Callback callback) {
        String endpoint = "/javelin/url/extract/";
        String uri = AppConfig.serverScheme + serverHost + endpoint;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("url", url));

        new HttpRequest(uri, new ReadingTextReply(callback), params).get();
    }
}
