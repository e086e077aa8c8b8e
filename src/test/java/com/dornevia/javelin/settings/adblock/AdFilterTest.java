/*
 * Checks that AdFilter, once its rule list has loaded, blocks URLs its rules match and leaves
 * others alone. filterWith appends one rule to the loaded list and rebuilds the token index, so
 * each test can check how a single rule is parsed without disturbing the list's other rules.
 */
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

    /**
     * Waits for loading first so the new rule joins a list that is already filled. Clearing
     * rulesByToken before indexRules makes the index be rebuilt from the whole list, now including
     * the added rule.
     */
    static AdFilter filterWith(String rule) throws Exception {
        AdFilter filter = new AdFilter(RuntimeEnvironment.getApplication());
        StandIn.waitUntil(filter::isLoaded);
        filter.rules.add(rule);
        filter.rulesByToken.clear();
        filter.indexRules();
        return filter;
    }

    @Test
    public void blocksListedHostsOnly() throws Exception {
        AdFilter filter = new AdFilter(RuntimeEnvironment.getApplication());
        StandIn.waitUntil(filter::isLoaded);

        assertTrue(filter.shouldBlock("http://ad.doubleclick.net/ddm/adj/banner.js"));
        assertTrue(filter.shouldBlock("https://pagead2.googlesyndication.com/pagead/show_ads.js"));
        assertFalse(filter.shouldBlock("https://en.wikipedia.org/wiki/Javelin"));
        assertFalse(filter.shouldBlock("https://example.org/Plus/logo.png"));
    }

    @Test
    public void ruleEndingWithAPipeIsIndexed() throws Exception {
        assertTrue(filterWith("/banner.gif|").shouldBlock("http://example.org/banner.gif"));
    }

    @Test
    public void startAnchoredRuleKeepsItsFirstCharacter() throws Exception {
        // The leading "|" anchors the rule at the URL's start. The match only holds if parsing
        // drops the pipe and keeps the "h" after it.
        assertTrue(filterWith("|http://ads.example.org/").shouldBlock("http://ads.example.org/top.js"));
    }

    @Test
    public void questionMarkInARuleIsLiteral() throws Exception {
        assertTrue(filterWith("/serve?zone=").shouldBlock("http://example.org/serve?zone=7"));
    }

    @Test
    public void ruleWithoutTokensIsCheckedForUrlsWithTokens() throws Exception {
        assertTrue(filterWith("/ad/").shouldBlock("http://example.org/ad/top.png"));
    }

    @Test
    public void asteriskStandsForAnyText() throws Exception {
        assertTrue(filterWith("/banner/*/ad.gif").shouldBlock("http://example.org/banner/top/ad.gif"));
    }
}
