/*
 * An Activity subclass that adds nothing to Activity.
 */
package com.dornevia.javelin.activities.helpers.browseractivity;

import android.app.Activity;

public class DefaultActivity extends Activity {
}
