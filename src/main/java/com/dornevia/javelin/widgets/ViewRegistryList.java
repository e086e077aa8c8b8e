/*
 * Builds a linked list of six views taken from the browser, in a fixed order: the readability
 * scroll view, web view, menu button, close button, eye icon and title view.
 */
package com.dornevia.javelin.widgets;

import java.util.LinkedList;

////////////////////////////////////////////////////////////////////////////////////////////////////
class ViewRegistryList extends LinkedList {
    final OverlayBrowserView browser;

    ////////////////////////////////////////////////////////////////////////////////////////////////
    ViewRegistryList(final OverlayBrowserView browser) {
        super();
        this.browser = browser;
        add(browser.readabilityScrollView);
        add(browser.webview);
        add(browser.menuButton);
        add(browser.closeButton);
        add(browser.eyeIcon);
        add(browser.titleView);
    }
}
