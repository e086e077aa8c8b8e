/*
 * Runs the pro-upgrade purchase screen. onCreate builds a spinner dialog and an already-claimed
 * alert, starts billing setup with a listener, wires three buy buttons, and last loads the
 * settings editor, device emails and server address. From there control passes through listener
 * classes that are given this activity. checkProStatus shows the spinner and syncs the user with
 * the server, startPurchase launches the purchase flow for a SKU, and consumePurchase consumes a
 * completed purchase. onActivityResult passes billing results to BillingHelper, and onDestroy
 * disposes it.
 */
package com.dornevia.javelin.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.dornevia.javelin.R;
import com.dornevia.javelin.common.PreferenceKey;
import com.dornevia.javelin.common.AppUtils;
import com.dornevia.javelin.account.ServerLocator;
import com.dornevia.javelin.common.billing.BillingHelper;
import com.dornevia.javelin.common.billing.IabPurchase;
import com.dornevia.javelin.sync.AccountSync;

import java.util.List;

public class GoJavelinProActivity extends Activity {

	/**
	 * These fields have package access, so same-package listener classes holding this activity can
	 * use them.
	 */
	AlertDialog alertDialog;

	ProgressDialog progressDialog;

	private BillingHelper billingHelper;

	SharedPreferences settings;

	SharedPreferences.Editor settingsEditor;

	List deviceEmails;

	String serverIp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.go_pro);
		initialize();
	}

	private void initialize() {
		setupDialogs();
		setupBilling();
		setupPurchaseButtons();
		// loadSettings runs last, so settings, deviceEmails and serverIp stay null until onCreate
		// finishes; checkProStatus reads deviceEmails and serverIp.
		loadSettings();
	}

	private void loadSettings() {
		settings= getSharedPreferences("settings", Context.MODE_PRIVATE);
		settingsEditor = settings.edit();
		deviceEmails = AppUtils.getDeviceEmails(getApplicationContext());
		serverIp=ServerLocator.getServerIp(this);
	}

	private void setupDialogs() {
		progressDialog= new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.loading));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// Not cancelable, so the spinner stays up until code dismisses it.
		progressDialog.setCancelable(false);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.alr_claimed))
		.setMessage(getString(R.string.give_it_a_shot));

		builder.setPositiveButton("Ok", new GoProDialogNoopListener(this));

		alertDialog= builder.create();

	}

	private void setupBilling() {
		billingHelper = new BillingHelper(this, "YOUR_GOOGLE_PLAY_LICENSE_KEY");

		billingHelper.startSetup(new GoProBillingSetupListener(this));
	}

	private void setupPurchaseButtons() {
		ImageView buyNowBtn= (ImageView) findViewById(R.id.go_pro_btn);
		ImageView buyNowBtn799=(ImageView) findViewById(R.id.go_pro_799_btn);
		ImageView buyNowBtn999=(ImageView) findViewById(R.id.go_pro_999_btn);
		buyNowBtn.setOnClickListener(new BuyJavelinProClickListener(this));
		buyNowBtn799.setOnClickListener(new BuyJavelinPro799ClickListener(this));
		buyNowBtn999.setOnClickListener(new BuyJavelinPro999ClickListener(this));
	}

	final void checkProStatus(String sku) {
		// The spinner is shown here and not hidden in this method; GiftPurchaseCallback receives
		// this activity and the chosen sku.
		progressDialog.show();
		AccountSync.syncUser(this, serverIp, deviceEmails, new GiftPurchaseCallback(this, sku));
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		if (billingHelper != null) {
			// Any RuntimeException from dispose is discarded, and the field is cleared either way.
			try{billingHelper.dispose();}catch(RuntimeException r){}
		}
		billingHelper = null;
	}

	final void consumePurchase(IabPurchase purchase) {
		billingHelper.flagEndAsync();
		billingHelper.consumeAsync(
				purchase, new GoProConsumeListener(this));
	}

	public void startPurchase(String sku) {
		billingHelper.flagEndAsync();
		Log.d("jerky", "launching purchase");
		// 1003 is the request code passed with this flow, and onActivityResult hands results to
		// billingHelper.
		try{billingHelper.launchPurchaseFlow(this, sku, 1003, new GoProPurchaseListener(this));}
		catch(IllegalStateException i){
			// If the flow cannot start, a long toast asks for Google Play and no purchase is made.
			AppUtils.showToast(this, getString(R.string.google_play_needed),Toast.LENGTH_LONG);
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("jerky", "onActivityResult(" + requestCode + "," + resultCode
				+ "," + data);
		// handleActivityResult reports whether billingHelper claimed this result.
		if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onPause() {
		SharedPreferences.Editor editor = getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
		editor.putBoolean(PreferenceKey.HAS_LEFT_APP.toString(), false);
		// commit is synchronous, so the flag is stored before the pause completes.
		editor.commit();
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		com.google.a.a.a.p.a((Context) this).b(this); 		
	}

	@Override
	public void onStart() {
		super.onStart();
		com.google.a.a.a.p.a((Context) this).a(this); 
	}


}
