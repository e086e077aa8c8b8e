/*
 * Checks AdBlock's rule parsing by matching URLs after blockWith appends rules to the loaded list.
 * initRules is reached by name through ReflectionHelpers, so tokenizedRules can be cleared and
 * rebuilt from the full list with the test rules included.
 */
package com.dornevia.javelin.utilities.adblock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import server.StandIn;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdBlockTest {

    static AdBlock blockWith(String... rules) throws Exception {
        AdBlock block = new AdBlock(RuntimeEnvironment.getApplication());
        // Rules are appended only after isInit turns true, so the loaded list is complete before
        // the index is rebuilt.
        StandIn.waitUntil(block::isInit);
        block.rules.addAll(Arrays.asList(rules));
        block.tokenizedRules.clear();
        ReflectionHelpers.callInstanceMethod(block, "initRules");
        return block;
    }

    @Test
    public void listHeaderBlocksNothing() throws Exception {
        // With no rules added, only the loaded list applies, and an ordinary URL must pass it
        // unblocked.
        assertFalse(blockWith().isAd("https://example.org/Plus/logo.png"));
    }

    @Test
    public void ruleEndingWithAPipeIsLoaded() throws Exception {
        assertTrue(blockWith("/banner.gif|").isAd("http://example.org/banner.gif"));
    }

    @Test
    public void dotsAndQuestionMarksInARuleAreLiteral() throws Exception {
        AdBlock block = blockWith("/ads.js", "/serve?zone=");
        // "ads-js" differs from "/ads.js" only where the dot stands, so a dot read as a wildcard
        // would match it.
        assertFalse(block.isAd("http://example.org/ads-js"));
        assertTrue(block.isAd("http://example.org/serve?zone=7"));
    }

    @Test
    public void startAnchoredRuleKeepsItsFirstCharacter() throws Exception {
        assertTrue(blockWith("|http://ads.example.org/").isAd("http://ads.example.org/top.js"));
    }

    @Test
    public void asteriskStandsForAnyText() throws Exception {
        assertTrue(blockWith("/banner/*/ad.gif").isAd("http://example.org/banner/top/ad.gif"));
    }

    @Test
    public void ruleWithoutTokensIsCheckedForUrlsWithTokens() throws Exception {
        assertTrue(blockWith("/ad/").isAd("http://example.org/ad/top.png"));
    }
}
