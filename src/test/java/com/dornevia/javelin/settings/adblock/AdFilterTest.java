package com.dornevia.javelin.settings.adblock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandIn;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdFilterTest {

    @Test
    public void blocksListedHostsOnly() throws Exception {
        AdFilter filter = new AdFilter(RuntimeEnvironment.getApplication());
        StandIn.waitUntil(filter::isLoaded);

        assertTrue(filter.shouldBlock("http://ad.doubleclick.net/ddm/adj/banner.js"));
        assertTrue(filter.shouldBlock("https://pagead2.googlesyndication.com/pagead/show_ads.js"));
        assertFalse(filter.shouldBlock("https://en.wikipedia.org/wiki/Javelin"));
    }
}
