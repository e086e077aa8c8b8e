/*
 * Records every URL the user navigates to in the activity's loaded-URL collection, which exempts
 * it from ad blocking. Each resource request reads the ad-block setting from the "settings"
 * preferences, and a match against a loaded filter is answered with an empty body. SSL errors,
 * HTTP authentication and form resubmission each open a non-cancellable dialog, whose listeners
 * carry the WebView's handler or messages, so the page waits for the user's choice.
 */
package com.dornevia.javelin.custom;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.dornevia.javelin.R;
import com.dornevia.javelin.activities.BrowserActivity;
import com.dornevia.javelin.common.AppUtils;
import com.dornevia.javelin.common.PreferenceKey;
import com.dornevia.javelin.settings.adblock.AdFilter;

import java.io.ByteArrayInputStream;

/**
 * WebView client of the main browser's tabs: hands some URLs to other apps, blocks ads when the
 * setting is on, reports page start and finish to the activity and asks the user about SSL
 * errors, HTTP authentication and form resubmission.
 */
public class TabWebViewClient extends WebViewClient
{
	/**
	 * Supplies the loaded-URL collection and the ad filter, and receives the page start and finish
	 * events.
	 */
	final BrowserActivity activity;

	public TabWebViewClient(BrowserActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		// A page the user navigates to is never blocked by shouldInterceptRequest.
		activity.getLoadedUrls().add(url);

		// A non-null intent means the URL goes to another app; null falls through to normal
		// loading.
		Intent urlIntent = UrlIntentResolver.resolveUrlIntent(view, url);
		if (urlIntent != null)
		{
			try
			{
				activity.startActivity(urlIntent);
			}
			catch (ActivityNotFoundException e)
			{
				// If no app can take the intent, a toast is shown instead of a crash.
				AppUtils.showShortToast(activity, activity.getString(R.string.no_apps_to_handle_magnet_links));
			}
			// Returning true keeps the WebView from loading the URL itself, whether or not an app
			// was started.
			return true;
		}
		return super.shouldOverrideUrlLoading(view, url);
	}

	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, String url)
	{
		// A null response lets the WebView fetch the resource normally.
		WebResourceResponse response = null;

		// A null view or URL is let through untouched.
		if (view == null || url == null)
		{
			return response;
		}

		// The setting is read on every request, so toggling it affects the next request. A missing
		// key means off.
		SharedPreferences prefs = activity.getSharedPreferences("settings", Context.MODE_PRIVATE);
		boolean useAdBlock = prefs.getBoolean(PreferenceKey.ADBLOCK_ENABLED.toString(), false);

		// The match is on the exact string, so a resource URL that differs from a navigated one in
		// any character is still checked.
		if (!useAdBlock || activity.getLoadedUrls().contains(url))
		{
			return response;
		}

		AdFilter adFilter = activity.getAdFilter();
		// A filter that is null or not yet loaded lets everything through, so requests made before
		// loading are never blocked.
		if (adFilter != null && adFilter.isLoaded() && adFilter.shouldBlock(url))
		{
			// A blocked request gets an empty text/plain body instead of the real resource.
			response = new WebResourceResponse("text/plain", "UTF-8", new ByteArrayInputStream("".getBytes()));
		}
		return response;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon)
	{
		super.onPageStarted(view, url, favicon);
		// The activity receives the WebView itself, which identifies the tab that started loading.
		activity.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url)
	{
		super.onPageFinished(view, url);
		activity.onPageFinished(view, url);
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
	{
		// The dialog shows the failing URL. Both listeners get the handler, and Cancel also gets
		// the WebView; the load waits until one of the buttons is pressed.
		new AlertDialog.Builder(activity)
				.setTitle(R.string.ssl_error_title)
				.setMessage(activity.getString(R.string.ssl_error_message, error.getUrl()))
				.setCancelable(false)
				.setPositiveButton(R.string.proceed, new SslErrorProceedListener(this, handler))
				.setNegativeButton(android.R.string.cancel, new SslErrorCancelListener(this, handler, view))
				.show();
	}

	@Override
	public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm)
	{
		// The fields are looked up before the dialog exists, so the login listener can read what
		// was typed when it is clicked.
		View layout = LayoutInflater.from(activity).inflate(R.layout.dialog_http_auth, null);
		EditText userNameField = (EditText) layout.findViewById(R.id.http_auth_username);
		EditText passwordField = (EditText) layout.findViewById(R.id.http_auth_password);

		new AlertDialog.Builder(activity)
				.setTitle(activity.getString(R.string.http_auth_title, host))
				.setView(layout)
				.setCancelable(false)
				.setPositiveButton(R.string.log_in, new HttpAuthLoginListener(this, userNameField, passwordField, handler))
				.setNegativeButton(android.R.string.cancel, new HttpAuthCancelListener(this, handler))
				.show();
	}

	@Override
	public void onFormResubmission(WebView view, Message dontResend, Message resend)
	{
		// Yes passes the resend message and No passes dontResend, so each button answers the
		// WebView's question with its own message.
		new AlertDialog.Builder(activity)
				.setTitle(R.string.form_resubmission_title)
				.setMessage(R.string.form_resubmission_message)
				.setCancelable(false)
				.setPositiveButton(android.R.string.yes, new ResultClickListener(this, resend))
				.setNegativeButton(android.R.string.no, new MessageClickListener(this, dontResend))
				.show();
	}
}
