/*
 * Shows a six-slot PIN keypad and unlocks into BrowserActivity when the typed digits match the
 * passcode stored in the private "settings" preferences. The typed PIN lives only in the
 * enteredPin field: appendDigit and deleteDigit change it, updateProgressIndicators redraws the
 * six slot images from its length, and checkPasscode compares it with the stored value. None of
 * these three calls another, so code that edits the PIN must also ask for the redraw and the check
 * itself. setupKeypadListeners gives each key its own touch listener, built with this activity and
 * the key's view.
 */
package com.dornevia.javelin.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import com.dornevia.javelin.R;
import com.dornevia.javelin.common.AppUtils;
import com.dornevia.javelin.common.PreferenceKey;

public class LockscreenActivity extends Activity{
    /**
     * Digits typed so far. appendDigit and deleteDigit keep it between zero and six characters. It
     * starts empty and is not kept in the instance state, so a recreated activity starts over with
     * no digits.
     */
    String enteredPin = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before setupKeypadListeners runs, because the findViewById
        // lookups there return null without a content view.
        setContentView(R.layout.lockscreen);

        //Setup touch listeners for the keypad
        setupKeypadListeners();
    }

    /**
     * Fills the first enteredPin.length() slots and leaves the rest unfilled. For example, a
     * length of 4 fills slots 1 to 4 and clears slots 5 and 6. Each branch sets all six images, so
     * nothing from an earlier length is left showing. A length outside 0 to 6 matches no branch
     * and leaves the images as they were.
     */
    final void updateProgressIndicators() {

        ImageView indicator1 = (ImageView)findViewById(R.id.lockscreen_pin_progress_1);
        ImageView indicator2 = (ImageView)findViewById(R.id.lockscreen_pin_progress_2);
        ImageView indicator3 = (ImageView)findViewById(R.id.lockscreen_pin_progress_3);
        ImageView indicator4 = (ImageView)findViewById(R.id.lockscreen_pin_progress_4);
        ImageView indicator5 = (ImageView)findViewById(R.id.lockscreen_pin_progress_5);
        ImageView indicator6 = (ImageView)findViewById(R.id.lockscreen_pin_progress_6);

        int pinLength = enteredPin.length();

        if(pinLength == 0) {
            indicator1.setImageResource(R.drawable.lockscreen_block_unfilled);
            indicator2.setImageResource(R.drawable.lockscreen_block_unfilled);
            indicator3.setImageResource(R.drawable.lockscreen_block_unfilled);
            indicator4.setImageResource(R.drawable.lockscreen_block_unfilled);
            indicator5.setImageResource(R.drawable.lockscreen_block_unfilled);
            indicator6.setImageResource(R.drawable.lockscreen_block_unfilled);
        }
        else if(pinLength == 1) {
            indicator1.setImageResource(R.drawable.lockscreen_block_filled);
            indicator2.setImageResource(R.drawable.lockscreen_block_unfilled);
            indicator3.setImageResource(R.drawable.lockscreen_block_unfilled);
            indicator4.setImageResource(R.drawable.lockscreen_block_unfilled);
            indicator5.setImageResource(R.drawable.lockscreen_block_unfilled);
            indicator6.setImageResource(R.drawable.lockscreen_block_unfilled);

        }
        else if(pinLength == 2) {
            indicator1.setImageResource(R.drawable.lockscreen_block_filled);
            indicator2.setImageResource(R.drawable.lockscreen_block_filled);
            indicator3.setImageResource(R.drawable.lockscreen_block_unfilled);
            indicator4.setImageResource(R.drawable.lockscreen_block_unfilled);
            indicator5.setImageResource(R.drawable.lockscreen_block_unfilled);
            indicator6.setImageResource(R.drawable.lockscreen_block_unfilled);

        }
        else if(pinLength == 3) {
            indicator1.setImageResource(R.drawable.lockscreen_block_filled);
            indicator2.setImageResource(R.drawable.lockscreen_block_filled);
            indicator3.setImageResource(R.drawable.lockscreen_block_filled);
            indicator4.setImageResource(R.drawable.lockscreen_block_unfilled);
            indicator5.setImageResource(R.drawable.lockscreen_block_unfilled);
            indicator6.setImageResource(R.drawable.lockscreen_block_unfilled);
        }
        else if(pinLength == 4) {
            indicator1.setImageResource(R.drawable.lockscreen_block_filled);
            indicator2.setImageResource(R.drawable.lockscreen_block_filled);
            indicator3.setImageResource(R.drawable.lockscreen_block_filled);
            indicator4.setImageResource(R.drawable.lockscreen_block_filled);
            indicator5.setImageResource(R.drawable.lockscreen_block_unfilled);
            indicator6.setImageResource(R.drawable.lockscreen_block_unfilled);

        }
        else if(pinLength == 5) {
            indicator1.setImageResource(R.drawable.lockscreen_block_filled);
            indicator2.setImageResource(R.drawable.lockscreen_block_filled);
            indicator3.setImageResource(R.drawable.lockscreen_block_filled);
            indicator4.setImageResource(R.drawable.lockscreen_block_filled);
            indicator5.setImageResource(R.drawable.lockscreen_block_filled);
            indicator6.setImageResource(R.drawable.lockscreen_block_unfilled);

        }
        else if(pinLength == 6) {
            indicator1.setImageResource(R.drawable.lockscreen_block_filled);
            indicator2.setImageResource(R.drawable.lockscreen_block_filled);
            indicator3.setImageResource(R.drawable.lockscreen_block_filled);
            indicator4.setImageResource(R.drawable.lockscreen_block_filled);
            indicator5.setImageResource(R.drawable.lockscreen_block_filled);
            indicator6.setImageResource(R.drawable.lockscreen_block_filled);
        }
    }

    /**
     * Adds the given string only while fewer than six characters are held, so a seventh key press
     * is ignored. The argument is appended as given, with no check that it is a single digit.
     */
    final void appendDigit(String digit) {
        if (enteredPin.length() < 6) {
            enteredPin += digit;
        }

    }

    /**
     * Removes the last character. On an empty PIN it does nothing, so a backspace with no digits
     * never reaches substring.
     */
    final void deleteDigit() {
        if (enteredPin.length() > 0) {
            enteredPin = enteredPin.substring(0, enteredPin.length() - 1);
        }
    }

    /*
    * Method to check if the entered passcode is correct
    * */
    final void checkPasscode() {
        // The same "settings" file is read and written by the other screens here.
        SharedPreferences settings = getSharedPreferences("settings", Context.MODE_PRIVATE);

        // When no passcode is stored, the fallback has seven characters. Since appendDigit stops
        // at six, no entry can equal it in that case.
        String passcode = settings.getString(PreferenceKey.PASSCODE.toString(), "9999999");

        // The match does not wait for six digits. A stored passcode of any length up to six
        // matches as soon as enteredPin equals it.
        if (enteredPin.equals(passcode)) {

            SharedPreferences.Editor editor = settings.edit();
            // HAS_LEFT_APP is cleared and committed synchronously before the browser is started,
            // so the stored flag is already false when the next screen reads it.
            editor.putBoolean(PreferenceKey.HAS_LEFT_APP.toString(), false);
            editor.commit();
            Intent i = new Intent(this, BrowserActivity.class);
            // NEW_TASK together with CLEAR_TASK starts BrowserActivity in a fresh task and
            // finishes every activity already in that task, this lockscreen included, so Back
            // cannot return here.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);

        } else {

            // A mismatch shows the toast only once all six digits are typed, so shorter wrong
            // entries stay silent while the user is still typing. The PIN is not cleared here and
            // stays at six characters until digits are deleted.
            if(enteredPin.length() == 6)
                AppUtils.showToast(this, "Incorrect passcode..", Toast.LENGTH_SHORT);
         }
    }

    //Methods for the numeric keypad
    private void setupKeypadListeners() {

        // Each of these ids must exist in the lockscreen layout. A missing one gives null, and the
        // setOnTouchListener call below would then throw.
        ImageView key1 = (ImageView) findViewById(R.id.lockscreen_set_passwd_btn_1);
        ImageView key2 = (ImageView) findViewById(R.id.lockscreen_set_passwd_btn_2);
        ImageView key3 = (ImageView) findViewById(R.id.lockscreen_set_passwd_btn_3);
        ImageView key4 = (ImageView) findViewById(R.id.lockscreen_set_passwd_btn_4);
        ImageView key5 = (ImageView) findViewById(R.id.lockscreen_set_passwd_btn_5);
        ImageView key6 = (ImageView) findViewById(R.id.lockscreen_set_passwd_btn_6);
        ImageView key7 = (ImageView) findViewById(R.id.lockscreen_set_passwd_btn_7);
        ImageView key8 = (ImageView) findViewById(R.id.lockscreen_set_passwd_btn_8);
        ImageView key9 = (ImageView) findViewById(R.id.lockscreen_set_passwd_btn_9);
        ImageView key0 = (ImageView) findViewById(R.id.lockscreen_set_passwd_btn_0);
        ImageView deleteKey = (ImageView) findViewById(R.id.lockscreen_set_passwd_btn_back);

        // Each listener receives this activity together with the view it is attached to.
        key1.setOnTouchListener(new LockscreenKey1TouchListener(this, key1));
        key2.setOnTouchListener(new LockscreenKey2TouchListener(this,key2));
        key3.setOnTouchListener(new LockscreenKey3TouchListener(this, key3));
        key4.setOnTouchListener(new LockscreenKey4TouchListener(this, key4));
        key5.setOnTouchListener(new LockscreenKey5TouchListener(this, key5));
        key6.setOnTouchListener(new LockscreenKey6TouchListener(this, key6));
        key7.setOnTouchListener(new LockscreenKey7TouchListener(this, key7));
        key8.setOnTouchListener(new LockscreenKey8TouchListener(this, key8));
        key9.setOnTouchListener(new LockscreenKey9TouchListener(this, key9));
        key0.setOnTouchListener(new LockscreenKey0TouchListener(this, key0));
        deleteKey.setOnTouchListener(new LockscreenBackspaceTouchListener(this, deleteKey));

    }

    @Override
    public void onPause() {
        super.onPause();

    }
    @Override
    public void onStop() {
        super.onStop();
        // Paired with the call in onStart. onStart passes this activity to a and onStop passes it
        // to b, each after the super call.
        com.google.a.a.a.p.a((Context) this).b(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        com.google.a.a.a.p.a((Context) this).a(this);
    }
}
