/*
 * Checks that saved passwords persist across PasswordStore instances built on the same
 * application, are given back only for the exact page address, and are hidden while their site is
 * blocked. Each test writes through one store and reads back through the same one or a fresh one,
 * so every save has to come before the reads that check it.
 */
package com.dornevia.javelin.activities.helpers.browseractivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PasswordStoreTest {
    /**
     * The path and query are part of the key: a different path on the same host gets nothing back.
     */
    static final String URL = "https://mail.example.com/login?next=/inbox";

    @Test
    public void savedPasswordIsRestoredForItsUrlOnly() {
        PasswordStore store = new PasswordStore(RuntimeEnvironment.getApplication());
        // With nothing stored, a save is offered; the space, plus and slash check that the value
        // comes back from storage unchanged.
        assertTrue(store.shouldOfferSave(URL, "s3cret pass+/"));
        store.savePassword(URL, "s3cret pass+/");

        // A fresh store reads what the first one wrote, as the next page load would.
        PasswordStore reopened = new PasswordStore(RuntimeEnvironment.getApplication());
        assertEquals("s3cret pass+/", reopened.getPassword(URL));
        assertNull(reopened.getPassword("https://mail.example.com/other"));
        // The same password is not offered again for this address, but a different one is.
        assertFalse(reopened.shouldOfferSave(URL, "s3cret pass+/"));
        assertTrue(reopened.shouldOfferSave(URL, "changed"));
    }

    @Test
    public void neverForThisSiteStopsOffersAndRestoreUntilAllowedAgain() {
        PasswordStore store = new PasswordStore(RuntimeEnvironment.getApplication());
        store.savePassword(URL, "pw");
        // The block is set with https and a trailing slash, yet it covers the full page address,
        // hiding both offers and restores.
        store.avoidSavingForSite("https://mail.example.com/");
        assertFalse(store.shouldOfferSave(URL, "other"));
        assertNull(store.getPassword(URL));

        // Allowing with http and no slash lifts a block made with https and a slash, so sites
        // match regardless of scheme or trailing slash, and the password saved before the block is
        // still there.
        store.allowSavingForSite("http://mail.example.com");
        assertEquals("pw", store.getPassword(URL));
    }
}
