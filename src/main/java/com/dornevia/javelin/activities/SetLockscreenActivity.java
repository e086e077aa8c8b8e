/*
 * Lets the user type a new passcode of up to six digits on a keypad, while six slot images show
 * how many digits are entered. enteredPin is the only state. appendDigit and deleteDigit keep it
 * within 0 to 6 characters, and updateProgressIndicators redraws the slots from its length. None
 * of them calls another, so code that edits the PIN must request the redraw itself. The done
 * button gets a click listener and each digit and delete key gets a touch listener, all built with
 * this activity. Nothing in this class writes the passcode to storage itself.
 */
package com.dornevia.javelin.activities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageView;

import com.dornevia.javelin.R;
import com.dornevia.javelin.common.PreferenceKey;

public class SetLockscreenActivity extends Activity {

    /**
     * Digits typed so far. It starts empty and is not carried over when the activity is recreated.
     */
    String enteredPin = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come first, since every findViewById in setupKeypadListeners depends
        // on this layout.
        setContentView(R.layout.set_lockscreen);

        setupKeypadListeners();
    }

    /**
     * Uses the same fill rule as the lockscreen, but with the set-password images: the first
     * length slots are filled and the rest left empty. For example, a length of 2 gives two filled
     * slots and four empty ones. A length outside 0 to 6 matches no branch and leaves the images
     * unchanged.
     */
    final void updateProgressIndicators() {

        ImageView indicator1 = (ImageView)findViewById(R.id.pin_progress_1);
        ImageView indicator2 = (ImageView)findViewById(R.id.pin_progress_2);
        ImageView indicator3 = (ImageView)findViewById(R.id.pin_progress_3);
        ImageView indicator4 = (ImageView)findViewById(R.id.pin_progress_4);
        ImageView indicator5 = (ImageView)findViewById(R.id.pin_progress_5);
        ImageView indicator6 = (ImageView)findViewById(R.id.pin_progress_6);

        int pinLength = enteredPin.length();

        if(pinLength == 0) {
            indicator1.setImageResource(R.drawable.set_password_empty_block);
            indicator2.setImageResource(R.drawable.set_password_empty_block);
            indicator3.setImageResource(R.drawable.set_password_empty_block);
            indicator4.setImageResource(R.drawable.set_password_empty_block);
            indicator5.setImageResource(R.drawable.set_password_empty_block);
            indicator6.setImageResource(R.drawable.set_password_empty_block);
        }
        else if(pinLength == 1) {
            indicator1.setImageResource(R.drawable.set_password_filled_block);
            indicator2.setImageResource(R.drawable.set_password_empty_block);
            indicator3.setImageResource(R.drawable.set_password_empty_block);
            indicator4.setImageResource(R.drawable.set_password_empty_block);
            indicator5.setImageResource(R.drawable.set_password_empty_block);
            indicator6.setImageResource(R.drawable.set_password_empty_block);

        }
        else if(pinLength == 2) {
            indicator1.setImageResource(R.drawable.set_password_filled_block);
            indicator2.setImageResource(R.drawable.set_password_filled_block);
            indicator3.setImageResource(R.drawable.set_password_empty_block);
            indicator4.setImageResource(R.drawable.set_password_empty_block);
            indicator5.setImageResource(R.drawable.set_password_empty_block);
            indicator6.setImageResource(R.drawable.set_password_empty_block);

        }
        else if(pinLength == 3) {
            indicator1.setImageResource(R.drawable.set_password_filled_block);
            indicator2.setImageResource(R.drawable.set_password_filled_block);
            indicator3.setImageResource(R.drawable.set_password_filled_block);
            indicator4.setImageResource(R.drawable.set_password_empty_block);
            indicator5.setImageResource(R.drawable.set_password_empty_block);
            indicator6.setImageResource(R.drawable.set_password_empty_block);
        }
        else if(pinLength == 4) {
            indicator1.setImageResource(R.drawable.set_password_filled_block);
            indicator2.setImageResource(R.drawable.set_password_filled_block);
            indicator3.setImageResource(R.drawable.set_password_filled_block);
            indicator4.setImageResource(R.drawable.set_password_filled_block);
            indicator5.setImageResource(R.drawable.set_password_empty_block);
            indicator6.setImageResource(R.drawable.set_password_empty_block);

        }
        else if(pinLength == 5) {
            indicator1.setImageResource(R.drawable.set_password_filled_block);
            indicator2.setImageResource(R.drawable.set_password_filled_block);
            indicator3.setImageResource(R.drawable.set_password_filled_block);
            indicator4.setImageResource(R.drawable.set_password_filled_block);
            indicator5.setImageResource(R.drawable.set_password_filled_block);
            indicator6.setImageResource(R.drawable.set_password_empty_block);

        }
        else if(pinLength == 6) {
            indicator1.setImageResource(R.drawable.set_password_filled_block);
            indicator2.setImageResource(R.drawable.set_password_filled_block);
            indicator3.setImageResource(R.drawable.set_password_filled_block);
            indicator4.setImageResource(R.drawable.set_password_filled_block);
            indicator5.setImageResource(R.drawable.set_password_filled_block);
            indicator6.setImageResource(R.drawable.set_password_filled_block);
        }
    }

    /**
     * Input is ignored once six characters are held, so the new passcode never grows past six.
     */
    final void appendDigit(String digit) {
        if (enteredPin.length() < 6) {
            enteredPin += digit;
        }
    }

    /**
     * Drops the last character. An empty PIN is left as it is, so substring never gets a negative
     * end.
     */
    final void deleteDigit() {
        if (enteredPin.length() > 0){
            enteredPin = enteredPin.substring(0, enteredPin.length() - 1);
        }
    }

    private void setupKeypadListeners() {

        // The done button takes a click listener. The keys below take touch listeners, and each
        // key listener also gets its own view.
        ImageView done = (ImageView)findViewById(R.id.done_setting_passcode_btn);
        done.setOnClickListener(new SetLockscreenDoneClickListener(this));

        ImageView key1 = (ImageView) findViewById(R.id.set_passwd_btn_1);
        ImageView key2 = (ImageView) findViewById(R.id.set_passwd_btn_2);
        ImageView key3 = (ImageView) findViewById(R.id.set_passwd_btn_3);
        ImageView key4 = (ImageView) findViewById(R.id.set_passwd_btn_4);
        ImageView key5 = (ImageView) findViewById(R.id.set_passwd_btn_5);
        ImageView key6 = (ImageView) findViewById(R.id.set_passwd_btn_6);
        ImageView key7 = (ImageView) findViewById(R.id.set_passwd_btn_7);
        ImageView key8 = (ImageView) findViewById(R.id.set_passwd_btn_8);
        ImageView key9 = (ImageView) findViewById(R.id.set_passwd_btn_9);
        ImageView key0 = (ImageView) findViewById(R.id.set_passwd_btn_0);
        ImageView deleteKey = (ImageView) findViewById(R.id.set_passwd_btn_back);

        // Each digit key has its own listener class. Every listener is given this activity and the
        // key's view.
        key1.setOnTouchListener(new SetPasscode1TouchListener(this, key1));
        key2.setOnTouchListener(new SetPasscode2TouchListener(this, key2));
        key3.setOnTouchListener(new SetPasscode3TouchListener(this, key3));
        key4.setOnTouchListener(new SetPasscode4TouchListener(this, key4));
        key5.setOnTouchListener(new SetPasscode5TouchListener(this, key5));
        key6.setOnTouchListener(new SetPasscode6TouchListener(this, key6));
        key7.setOnTouchListener(new SetPasscode7TouchListener(this, key7));
        key8.setOnTouchListener(new SetPasscode8TouchListener(this, key8));
        key9.setOnTouchListener(new SetPasscode9TouchListener(this, key9));
        key0.setOnTouchListener(new SetPasscode0TouchListener(this, key0));
        deleteKey.setOnTouchListener(new SetPasscodeBackTouchListener(this, deleteKey));

    }

    @Override
    public void onPause() {
        // HAS_LEFT_APP is set to false and committed before super.onPause(), so it is stored on
        // every pause of this screen.
        SharedPreferences.Editor editor = getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
        // The flag is stored as false through a fresh editor on the same "settings" file that the
        // other screens use.
        editor.putBoolean(PreferenceKey.HAS_LEFT_APP.toString(), false);
        editor.commit();

        super.onPause();

    }

    @Override
    public void onStop() {
        super.onStop();
        // Paired with the call in onStart. onStart passes this activity to a, and this call passes
        // it to b.
        com.google.a.a.a.p.a((Context) this).b(this);
    }

    @Override
    public void onStart(){
        super.onStart();
        com.google.a.a.a.p.a((Context) this).a(this);

    }
}
