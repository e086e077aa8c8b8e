/*
 * Drives the three price buttons of the Pro purchase screen in two rounds. First nothing is
 * granted by BillingHelper, and each click ends in the unable-to-complete toast with no account
 * type stored. Then one product is granted, and its click records the Pro account type and the
 * purchase JSON and closes the screen.
 */
package com.dornevia.javelin.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.dornevia.javelin.R;
import com.dornevia.javelin.common.PreferenceKey;
import com.dornevia.javelin.common.billing.BillingHelper;
import com.dornevia.javelin.utilities.AccountType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StandIn;

@RunWith(RobolectricTestRunner.class)
public class GoJavelinProActivityTest {

    @Test
    public void priceButtonsStartTheUnpaidPurchaseAndAGrantedOneIsRecordedAndSynced() throws Exception {
        GoJavelinProActivity activity = Robolectric.setupActivity(GoJavelinProActivity.class);
        SharedPreferences settings = activity.getSharedPreferences("settings", Context.MODE_PRIVATE);
        String unpaid = activity.getString(R.string.unable_to_complete_purchase);

        for (int id : new int[]{R.id.go_pro_btn, R.id.go_pro_799_btn, R.id.go_pro_999_btn}) {
            // Resetting the toast record before each click means the wait below can only be met by
            // this button's toast, not by the previous one's.
            ShadowToast.reset();
            activity.findViewById(id).performClick();
            StandIn.waitUntil(() -> unpaid.equals(ShadowToast.getTextOfLatestToast()));
        }
        assertFalse(settings.contains(PreferenceKey.ACCOUNT_TYPE.toString()));
        assertFalse(activity.isFinishing());

        // Only the 799 product is granted, and its button is the one clicked; the stored purchase
        // JSON must equal the granted string exactly.
        BillingHelper.grantForTest("com.dornevia.javelin.javelin_pro_799", "{\"orderId\":\"1\"}");
        activity.findViewById(R.id.go_pro_799_btn).performClick();
        StandIn.waitUntil(activity::isFinishing);
        assertEquals(AccountType.PRO, settings.getInt(PreferenceKey.ACCOUNT_TYPE.toString(), 0));
        assertEquals("{\"orderId\":\"1\"}", settings.getString(PreferenceKey.JAVELIN_PRO_PURCHASE_JSON.toString(), null));
        assertFalse(activity.progressDialog.isShowing());
    }
}
