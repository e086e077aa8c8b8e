/*
 * Passes each tab's progress, title and favicon to BrowserActivity, keyed by the WebView's id, and
 * hands every new-window request to the activity. A full-screen custom view is wrapped in a black
 * container on the window's decor view. The container, the WebView's callback and the orientation
 * saved at show time stay in fields until onHideCustomView passes all three to the activity and
 * clears them.
 */
package com.dornevia.javelin.custom;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.dornevia.javelin.R;
import com.dornevia.javelin.activities.BrowserActivity;

/**
 * Chrome client of the main browser's tabs: passes progress, title and icon to the activity, opens
 * windows a page asks for in new tabs, shows full-screen video and asks about geolocation.
 */
public class BrowserChromeClient extends WebChromeClient
{
	final BrowserActivity activity;
	/**
	 * This field is non-null exactly while a custom view is showing, and it serves as the guard
	 * for both show and hide.
	 */
	FrameLayout customViewContainer;
	CustomViewCallback customViewCallback;
	/**
	 * Holds the orientation requested before the custom view appeared, which is handed back to the
	 * activity on hide.
	 */
	int originalOrientation;

	public BrowserChromeClient(BrowserActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int progress)
	{
		activity.setTabProgress(view.getId(), progress);
	}

	@Override
	public void onReceivedTitle(WebView view, String title)
	{
		super.onReceivedTitle(view, title);
		activity.onReceivedTitle(view.getId(), title);
	}

	@Override
	public void onReceivedIcon(WebView view, Bitmap icon)
	{
		super.onReceivedIcon(view, icon);
		activity.setFavicon(view.getId(), icon);
	}

	@Override
	public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg)
	{
		// Returning true accepts the request. resultMsg carries the transport that the new tab's
		// WebView must be placed in, so openNewWindowTab is responsible for sending it.
		activity.openNewWindowTab(resultMsg);
		return true;
	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback)
	{
		// Only one custom view at a time; a second one is refused at once.
		if (customViewContainer != null)
		{
			// Calling onCustomViewHidden at once tells the WebView that the second view is
			// dismissed.
			callback.onCustomViewHidden();
			return;
		}
		// The orientation is saved before anything changes, so the activity can restore it on
		// hide.
		originalOrientation = activity.getRequestedOrientation();
		customViewContainer = new FrameLayout(activity);
		customViewContainer.setBackgroundColor(Color.BLACK);
		// The video fills the container, and the container is added to the decor view, which is
		// cast to FrameLayout, so it lies over the whole activity.
		customViewContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		((FrameLayout) activity.getWindow().getDecorView()).addView(customViewContainer,
				new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		customViewCallback = callback;
		// The activity is notified only after the container is attached.
		activity.onShowCustomView();
	}

	@Override
	public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback)
	{
		// The requested orientation is not used; this variant behaves exactly like the
		// two-argument one.
		onShowCustomView(view, callback);
	}

	@Override
	public void onHideCustomView()
	{
		// A hide with no view showing, or a repeated hide, does nothing.
		if (customViewContainer == null)
		{
			return;
		}
		activity.onHideCustomView(customViewContainer, customViewCallback, originalOrientation);
		// Clearing these fields after the handoff lets onShowCustomView accept the next video.
		customViewContainer = null;
		customViewCallback = null;
	}

	@Override
	public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback)
	{
		// The dialog cannot be cancelled, so the prompt is answered only through one of its two
		// buttons.
		new AlertDialog.Builder(activity)
				.setTitle(R.string.geolocation_title)
				.setMessage(activity.getString(R.string.geolocation_message, origin))
				.setCancelable(false)
				.setPositiveButton(R.string.allow, new GeolocationAllowListener(this, callback, origin))
				.setNegativeButton(R.string.dont_allow, new GeolocationDenyListener(this, callback, origin))
				.show();
	}
}
