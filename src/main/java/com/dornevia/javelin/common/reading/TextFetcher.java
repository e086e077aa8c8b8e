/*
 * Each fetch call starts its own thread. The thread downloads and parses the page with Jsoup, runs
 * extract, and posts a PageReply to the main looper, so the callback never runs on the worker
 * thread. extract is static and takes an already parsed Document, so it does no network work
 * itself.
 */
package com.dornevia.javelin.common.reading;

import android.os.Handler;
import android.os.Looper;

import com.dornevia.javelin.app.net.Callback;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Fetches a page off the main thread and extracts its readable part: the title, the paragraphs of
 * the block that holds the most paragraph text, and the lead image. The ReadingPage goes to the
 * callback's onSuccess on the main thread, a failed fetch to onFailure.
 */
public class TextFetcher implements Runnable {
    final String url;
    final Callback callback;

    TextFetcher(String url, Callback callback) {
        this.url = url;
        this.callback = callback;
    }

    public static void fetch(String url, Callback callback) {
        new Thread(new TextFetcher(url, callback)).start();
    }

    @Override
    public void run() {
        // Both start null, and exactly one of them is set after the try; PageReply uses the error
        // to choose between failure and success.
        ReadingPage page = null;
        Exception error = null;
        try {
            // Any exception from connecting, downloading, parsing or extracting is caught below
            // and delivered as a failure.
            page = extract(Jsoup.connect(url).get(), url);
        } catch (Exception e) {
            error = e;
        }
        // A Handler on the main looper is created for each reply, which puts the callback on the
        // main thread.
        new Handler(Looper.getMainLooper()).post(new PageReply(callback, page, error));
    }

    static ReadingPage extract(Document document, String url) {
        ReadingPage page = new ReadingPage();
        page.setUrl(url);
        Element ogTitle = document.selectFirst("meta[property=og:title]");
        // An og:title tag wins even when its content attribute is missing, because attr then
        // returns an empty string.
        page.setTitle(ogTitle != null ? ogTitle.attr("content") : document.title());
        Element ogImage = document.selectFirst("meta[property=og:image]");
        // absUrl resolves a relative path such as /img/a.jpg against the page's address. Without
        // an og:image tag, the image stays null.
        page.setLeadImageUrl(ogImage != null ? ogImage.absUrl("content") : null);

        // the block whose own paragraphs hold the most text is the article
        Element best = null;
        // The strict greater-than keeps the first parent found on a tie. If every paragraph is
        // empty, best stays null.
        int bestLength = 0;
        for (Element paragraph : document.select("p")) {
            Element parent = paragraph.parent();
            int length = 0;
            // The "> p" selector counts only direct children, and a parent is rescored once for
            // each of its paragraphs with the same total. For example, a parent whose paragraphs
            // have 120 and 80 characters scores 200 and beats a parent with one 150-character
            // paragraph.
            for (Element p : parent.select("> p")) {
                length += p.text().length();
            }
            if (length > bestLength) {
                best = parent;
                bestLength = length;
            }
        }
        StringBuilder content = new StringBuilder();
        // When there is no best block, the content is the empty string, never null.
        if (best != null) {
            Elements paragraphs = best.select("> p");
            for (Element p : paragraphs) {
                content.append(p.outerHtml());
            }
        }
        page.setContent(content.toString());
        return page;
    }
}
