/*
 * Serves a small article from a local StandIn server and checks two ways of getting readable text
 * from it: TextFetcher parsing the page itself, and ReadingPageStore asking the server for its
 * title and text. setUp starts the server and stores the page before each test, so every test
 * finds it at pageUrl.
 */
package com.dornevia.javelin.common.reading;

import android.util.Pair;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ReadingPageStoreTest {
    /**
     * The nav block with its Home paragraph is clutter the extraction must drop, and the og:image
     * address is relative, so the fetcher has to resolve it.
     */
    static final String ARTICLE = "<html><head><title>Javelin throw</title>"
            + "<meta property=\"og:image\" content=\"/img/lead.png\"></head><body>"
            + "<div class=\"nav\"><p>Home</p></div><div class=\"story\">"
            + "<p>The javelin throw is a track and field event.</p>"
            + "<p>The javelin is a spear about 2.5 m long.</p></div></body></html>";
    String host;
    String pageUrl;

    @Before
    public void setUp() throws Exception {
        // Every address the tests use is built on the host string start returns.
        host = StandIn.start();
        pageUrl = "http://" + host + "/pages/javelin-throw";
        // The page is stored on the server with a PUT; the 200 response shows it will be served
        // from pageUrl.
        HttpURLConnection put = (HttpURLConnection) new URL(pageUrl).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        OutputStream out = put.getOutputStream();
        out.write(ARTICLE.getBytes("UTF-8"));
        out.close();
        assertEquals(200, put.getResponseCode());
    }

    @Test
    public void textFetcherExtractsTheArticle() throws Exception {
        StandIn.Recorder fetched = new StandIn.Recorder();
        // fetch reports through the recorder; await waits for that before the result is read.
        TextFetcher.fetch(pageUrl, fetched);
        fetched.await();

        ReadingPage page = (ReadingPage) fetched.success;
        assertEquals("Javelin throw", page.getTitle());
        // Newlines are removed before comparing, so what counts is that only the two story
        // paragraphs remain, in order, and not how they are laid out.
        assertEquals("<p>The javelin throw is a track and field event.</p>"
                + "<p>The javelin is a spear about 2.5 m long.</p>", page.getContent().replace("\n", ""));
        // The relative image path is resolved against the page's host.
        assertEquals("http://" + host + "/img/lead.png", page.getLeadImageUrl());
    }

    @Test
    public void serverReturnsTitleAndTextForAUrl() throws Exception {
        StandIn.Recorder text = new StandIn.Recorder();
        // fetchText takes the server host and the page address and answers with a Pair of title
        // and text.
        ReadingPageStore.fetchText(host, pageUrl, text);
        text.await();

        Pair<String, String> reply = (Pair<String, String>) text.success;
        assertEquals("Javelin throw", reply.first);
        assertTrue(reply.second.contains("The javelin is a spear about 2.5 m long."));

        StandIn.Recorder missing = new StandIn.Recorder();
        // A page that was never stored makes the call report a failure instead of a success.
        ReadingPageStore.fetchText(host, "http://" + host + "/pages/none", missing);
        missing.await();
        assertNotNull(missing.failure);
    }
}
