/*
 * A plain data holder for an extracted page. Its fields are package-private, so classes in this
 * package can also set them directly. Every field is null until set, and TextFetcher.extract fills
 * all four.
 */
package com.dornevia.javelin.common.reading;

/**
 * The readable part of a web page: its title, its main text as HTML, its address and its lead
 * image.
 */
public class ReadingPage {
    String title;
    String content;
    String url;
    String leadImageUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLeadImageUrl() {
        return leadImageUrl;
    }

    public void setLeadImageUrl(String leadImageUrl) {
        this.leadImageUrl = leadImageUrl;
    }
}
