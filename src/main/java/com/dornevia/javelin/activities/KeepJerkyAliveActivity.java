/*
 * Runs the subscription screen that enables spirit mode. onCreate builds a spinner and a
 * confirmation dialog, then wires the back text and two trial buttons. onResume creates a new
 * BillingHelper and starts its setup every time the screen comes to the front. Listener classes
 * given this activity drive the rest: updatePrice fills the price label, purchaseSpiritMode
 * launches the subscription flow, consumePurchase consumes a purchase, and syncPurchases registers
 * the stored purchase JSON with the server. Billing results reach BillingHelper through
 * onActivityResult, and the helper is disposed in onDestroy.
 */
package com.dornevia.javelin.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dornevia.javelin.R;
import com.dornevia.javelin.common.AppUtils;
import com.dornevia.javelin.common.PreferenceKey;
import com.dornevia.javelin.account.AccountApi;
import com.dornevia.javelin.account.ServerLocator;
import com.dornevia.javelin.common.billing.BillingHelper;
import com.dornevia.javelin.common.billing.IabPurchase;

import java.util.List;
import java.util.Locale;

public class KeepJerkyAliveActivity
  extends Activity
{
  /**
   * These fields have package access, so same-package listener classes holding this activity can
   * use them.
   */
  AlertDialog alertDialog;
  BillingHelper billingHelper;
  ProgressDialog progressDialog;
  
  public void onDestroy()
  {
    super.onDestroy();
    try
    {
      // Any Exception from dispose is swallowed, and the finally block clears the field whether or
      // not it threw.
      if (this.billingHelper != null) {
        this.billingHelper.dispose();
      }
    }
    catch (Exception e)
    {
    }
    finally
    {
      this.billingHelper = null;
    }
  }
  
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    Log.d("jerky", "onActivityResult(" + requestCode + "," + resultCode + "," + data);
    // handleActivityResult returns true when the billing helper claimed the result; that case is
    // only logged.
    if (!this.billingHelper.handleActivityResult(requestCode, resultCode, data)) {
      super.onActivityResult(requestCode, resultCode, data);
    } else {
      Log.d("jerky", "onActivityResult handled by IABUtil.");
    }
  }
  
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.keep_jerky_alive);
    initialize();
  }
  
  public void onResume()
  {
    // Runs before super.onResume and on every resume, so each return to this screen replaces
    // billingHelper with a new helper and restarts setup.
    setupBilling();
    super.onResume();
  }
  
  private void initialize()
  {
    setupDialogs();
    setupBackButton();
    setupTrialButtons();
    Log.d("jerky", "keep jerky alive activity init");
  }
  
  private void setupBilling()
  {
    billingHelper = new BillingHelper(this, "YOUR_GOOGLE_PLAY_LICENSE_KEY");
    this.billingHelper.startSetup(new KeepJerkyBillingSetupListener(this));
  }
  
  final void updatePrice()
  {
    // The price TextView comes from the layout set in onCreate, so this must run after onCreate.
    setPriceText();
  }
  
  private void setPriceText()
  {
    TextView priceTextView = (TextView)findViewById(R.id.for_just_199);
    TelephonyManager telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
    // A SIM country of sg settles the price: a phone with an sg SIM and a US locale shows $0.99. A
    // null TelephonyManager or any other SIM country falls through to the locale check.
    if ((telephonyManager != null) && (telephonyManager.getSimCountryIso().toLowerCase().equals("sg")))
    {
      priceTextView.setText("for just $0.99 / month");
      return;
    }
    // Fallback: a default-locale country of sg shows $0.99 and anything else $1.99; for example,
    // locale en_GB gives GB and the $1.99 text.
    String country = Locale.getDefault().getCountry();
    Log.d("jerky", country);
    if (country.toLowerCase().equals("sg")) {
      priceTextView.setText("for just $0.99 / month");
    } else {
      priceTextView.setText("for just $1.99 / month");
    }
  }
  
  private void setupBackButton()
  {
    TextView goBackTextView = (TextView)findViewById(R.id.go_back_textview);
    goBackTextView.setOnClickListener(new KeepJerkyFinishListener(this));
  }
  
  private void setupTrialButtons()
  {
    SharedPreferences settings = getSharedPreferences("settings", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = settings.edit();
    ImageView trialButton = (ImageView)findViewById(R.id.start_free_trial_btn);
    ImageView trialButton2 = (ImageView)findViewById(R.id.start_free_trial_btn2);
    // The editor is passed uncommitted together with settings, and one listener serves both trial
    // buttons.
    SubscriptionClickListener subscriptionClickListener = new SubscriptionClickListener(this, settings, editor);
    trialButton.setOnClickListener(subscriptionClickListener);
    trialButton2.setOnClickListener(subscriptionClickListener);
  }
  
  final void purchaseSpiritMode()
  {
    Log.d("jerky", "upgrading: com.jerky.browser2.enable_spirit_mode");
    SharedPreferences.Editor editor = getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
    this.billingHelper.flagEndAsync();
    try
    {
      // 1002 is the request code for this subscription flow; the editor goes to
      // KeepJerkyPurchaseListener uncommitted, and the method returns as soon as the flow
      // launches.
      this.billingHelper.launchSubscriptionPurchaseFlow(this, "com.jerky.browser2.enable_spirit_mode", 1002, new KeepJerkyPurchaseListener(this, editor));
      return;
    }
    catch (IllegalStateException e)
    {
      // If the flow cannot start, a long toast asks for Google Play and nothing is purchased.
      AppUtils.showToast(this, getString(R.string.google_play_needed), Toast.LENGTH_LONG);
    }
  }
  
  final void consumePurchase(IabPurchase purchase)
  {
    this.billingHelper.flagEndAsync();
    this.billingHelper.consumeAsync(purchase, new KeepJerkyConsumeListener(this));
  }
  
  final void syncPurchases()
  {
    SharedPreferences settings = getSharedPreferences("settings", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = settings.edit();
    String serverIp = ServerLocator.getServerIp(this);
    List deviceEmails = AppUtils.getDeviceEmails(this);
    // Null when no purchase JSON has been stored; it is passed to AccountApi.register as is.
    String purchaseJson = settings.getString(PreferenceKey.PURCHASE_JSON.toString(), null);
    // The callback receives this method's editor; nothing here commits it.
    AccountApi.register(this, serverIp, deviceEmails, purchaseJson, new SubscriptionRegistrationCallback(this, editor));
  }
  
  private void setupDialogs()
  {
    this.progressDialog = new ProgressDialog(this);
    this.progressDialog.setMessage(getString(R.string.loading));
    this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    this.progressDialog.setCancelable(false);
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    // Both variants share the title, and AppUtils.isAllowed picks which message the dialog shows.
    if (AppUtils.isAllowed(this)) {
      builder.setTitle(getString(R.string.spirit_mode_enabled)).setMessage(getString(R.string.spirit_enabled_message_for_javelin));
    } else {
      builder.setTitle(getString(R.string.spirit_mode_enabled)).setMessage(getString(R.string.spirit_enabled_message));
    }
    builder.setPositiveButton(getString(R.string.got_it), new KeepJerkyDismissListener(this));
    this.alertDialog = builder.create();
  }
  
  public void onStop()
  {
    super.onStop();
    com.google.a.a.a.p.a((Context) this).b(this);
  }
  
  public void onStart()
  {
    super.onStart();
    com.google.a.a.a.p.a((Context) this).a(this);
  }
  
  public void onPause()
  {
    SharedPreferences.Editor editor = getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
    editor.putBoolean(PreferenceKey.HAS_LEFT_APP.toString(), false);
    // commit is synchronous, so HAS_LEFT_APP is false on disk before super.onPause.
    editor.commit();
    super.onPause();
  }

}
