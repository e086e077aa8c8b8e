/*
 * A WebView that configures itself from the private "settings" preferences and moves the
 * activity's action bar and nav bar in response to scrolling. The constructor runs initialize,
 * configureView and configureSettings in that order, and the later steps rely on fields the first
 * one fills. Single-pointer touches go to a GestureDetector with ScrollGestureListener; on
 * vertical flings it records flingStartY and sets the shared handler field. onScrollChanged reads
 * those two fields to slide the action bar back in, and either cancelPendingReset or the posted
 * ScrollResetRunnable clears them. scrollTriggered is cleared on each ACTION_DOWN and stops
 * onScrollChanged and onOverScrolled from acting again until the next touch.
 */
package com.dornevia.javelin.custom;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dornevia.javelin.R;
import com.dornevia.javelin.activities.BrowserActivity;
import com.dornevia.javelin.common.AppConfig;
import com.dornevia.javelin.common.AppUtils;
import com.dornevia.javelin.common.PreferenceKey;

public final class BrowserWebView extends WebView
{
	/**
	 * Receives only single-pointer events, which onTouchEvent forwards.
	 */
	GestureDetector gestureDetector;
	public BrowserActivity activity;
	WebSettings settings;
	/**
	 * Scroll position at the last ACTION_DOWN; ScrollGestureListener compares it with the current
	 * position to find flings that did not move the page.
	 */
	int savedScrollY;
	/**
	 * When true, onTouchEvent reports every event as handled without passing it to the gesture
	 * detector or the WebView.
	 */
	boolean scrollDisabled = false;
	/**
	 * True only if the location service lists a GPS provider; configureSettings enables
	 * geolocation only in that case.
	 */
	boolean hasGps;
	FlingTracker flingTracker;
	String userAgent;
	/**
	 * Non-null from a vertical fling until its delayed ScrollResetRunnable runs after 300 ms or
	 * cancelPendingReset clears it; onScrollChanged treats non-null as a recent fling.
	 */
	Handler handler = null;
	/**
	 * Set as soon as a second pointer appears and kept until ACTION_UP; while set,
	 * ScrollGestureListener skips long presses and its own fling logic.
	 */
	boolean multiTouch = false;

	/**
	 * Scroll Y recorded when a vertical fling began with no reset pending, or -1 when none is
	 * tracked.
	 */
	int flingStartY = -1;
	private boolean touchDown = false;
	private boolean scrollTriggered;

	/**
	 * Margin in dp above the end of the content that isAtBottom still counts as the bottom while
	 * the nav bar is shown.
	 */
	private int thresholdDp = 500;

	public boolean isScrollDisabled()
	{
		return scrollDisabled;
	}

	public void setScrollDisabled(boolean scrollDisabled)
	{
		this.scrollDisabled = scrollDisabled;
	}

	public BrowserWebView(BrowserActivity activity)
	{
		super(activity);
		// initialize must come first: it sets activity, settings and hasGps, which configureView
		// and configureSettings read.
		this.initialize(activity);
		this.configureView();
		this.configureSettings();
	}

	private void initialize(BrowserActivity activity)
	{
		this.activity = activity;
		this.userAgent = activity.getUserAgent();

		this.gestureDetector = new GestureDetector(activity, new ScrollGestureListener(this));
		this.flingTracker = new FlingTracker(this);
		this.settings = this.getSettings();
		this.hasGps = this.getGpsAvailability();
	}

	/**
	 * Any failure while looking up the location service, including a null manager, is reported as
	 * no GPS.
	 */
	private boolean getGpsAvailability()
	{
		try
		{
			final LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
			return manager.getAllProviders().contains(LocationManager.GPS_PROVIDER);
		}
		catch (Exception ignored)
		{
		}
		return false;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void configureView()
	{
		this.setDrawingCacheBackgroundColor(getResources().getColor(R.color.tab_bg_blue));
		this.setFocusableInTouchMode(true);
		this.setFocusable(true);
		this.setAnimationCacheEnabled(false);
		this.setDrawingCacheEnabled(true);
		this.setBackgroundColor(activity.getResources().getColor(android.R.color.white));

		// setBackground exists only from JELLY_BEAN on, so older levels clear the root background
		// with setBackgroundDrawable.
		if (AppConfig.sdkVersion >= Build.VERSION_CODES.JELLY_BEAN)
		{
			this.getRootView().setBackground(null);
		}
		else
		{
			this.getRootView().setBackgroundDrawable(null);
		}
		this.setWillNotCacheDrawing(false);
		this.setAlwaysDrawnWithCacheEnabled(true);
		this.setScrollbarFadingEnabled(true);
		this.setSaveEnabled(true);
		this.setInitialScale(100);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public void configureSettings()
	{
		// Each setting below falls back to the default passed to its getter when the key is
		// absent.
		final SharedPreferences preferences = activity.getSharedPreferences("settings", Context.MODE_PRIVATE);

		if (AppConfig.sdkVersion < Build.VERSION_CODES.HONEYCOMB)
		{
			this.settings.setLightTouchEnabled(true);
		}

		this.settings.setDomStorageEnabled(true);
		this.settings.setAppCacheEnabled(true);
		this.settings.setAppCachePath(activity.getFilesDir().getAbsolutePath() + "/cache");
		this.settings.setAllowFileAccess(true);
		this.settings.setDatabaseEnabled(true);
		this.settings.setDatabasePath(activity.getFilesDir().getAbsolutePath() + "/databases");
		this.settings.setSupportZoom(true);
		this.settings.setBuiltInZoomControls(true);

		if (AppConfig.sdkVersion >= Build.VERSION_CODES.HONEYCOMB)
		{
			this.settings.setDisplayZoomControls(false);
			this.settings.setAllowContentAccess(true);
		}

		// Key "java" defaults to true, so JavaScript stays on unless the user turns it off.
		if (preferences.getBoolean("java", true))
		{
			this.settings.setJavaScriptEnabled(true);
			this.settings.setJavaScriptCanOpenWindowsAutomatically(true);
		}

		try
		{
			// The string "1" to "5" maps to a text zoom from 200 down to 50 percent; for example
			// "4" gives 75. Other numbers leave the zoom unchanged, and non-numeric text ends in
			// the final catch. An int stored under the key makes getString throw
			// ClassCastException, which is handled next.
			switch (new Integer(preferences.getString("textsize", "3")))
			{
				case 1:
					this.settings.setTextZoom(200);
					break;
				case 2:
					this.settings.setTextZoom(150);
					break;
				case 3:
					this.settings.setTextZoom(100);
					break;
				case 4:
					this.settings.setTextZoom(75);
					break;
				case 5:
					this.settings.setTextZoom(50);
					break;
			}
		}
		catch (ClassCastException ignored)
		{
			// older versions stored the text size as an int
			switch (preferences.getInt("textsize", 3))
			{
				case 1:
					this.settings.setTextZoom(200);
					break;
				case 2:
					this.settings.setTextZoom(150);
					break;
				case 3:
					this.settings.setTextZoom(100);
					break;
				case 4:
					this.settings.setTextZoom(75);
					break;
				case 5:
					this.settings.setTextZoom(50);
					break;
			}
		}
		catch (NoSuchMethodError ignored)
		{
		}
		catch (Exception ignored)
		{
		}

		this.settings.setSupportMultipleWindows(preferences.getBoolean("newwindow", true));

		try
		{
			// An int value of 1 turns plugins on demand and 2 turns them always on; any other int
			// leaves the plugin state as it is. A boolean under the same key throws
			// ClassCastException and maps true to ON and false to OFF.
			switch (preferences.getInt(PreferenceKey.IS_FLASH_ENABLED.getKey(), 0))
			{
				case 1:
					this.settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
					break;
				case 2:
					this.settings.setPluginState(WebSettings.PluginState.ON);
					break;
			}
		}
		catch (ClassCastException ignored)
		{
			if (preferences.getBoolean(PreferenceKey.IS_FLASH_ENABLED.getKey(), false))
			{
				this.settings.setPluginState(WebSettings.PluginState.ON);
			}
			else
			{
				this.settings.setPluginState(WebSettings.PluginState.OFF);
			}
		}

		// Key "passwords", off by default, enables form-data saving, and also password saving
		// below JELLY_BEAN_MR2.
		if (preferences.getBoolean("passwords", false))
		{
			if (AppConfig.sdkVersion < Build.VERSION_CODES.JELLY_BEAN_MR2)
			{
				this.settings.setSavePassword(true);
			}

			this.settings.setSaveFormData(true);
		}

		if (AppConfig.sdkVersion < Build.VERSION_CODES.JELLY_BEAN_MR2)
		{
			try
			{
				this.settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
			}
			catch (SecurityException ignored)
			{
			}
		}

		// Without GPS, geolocation stays off whatever the "location" preference says.
		if (this.hasGps)
		{
			this.settings.setGeolocationEnabled(preferences.getBoolean("location", false));
			this.settings.setGeolocationDatabasePath(activity.getFilesDir().getAbsolutePath());
		}
		else
		{
			this.settings.setGeolocationEnabled(false);
		}

		this.settings.setUseWideViewPort(preferences.getBoolean("wideviewport", true));
		this.settings.setLoadWithOverviewMode(preferences.getBoolean("overviewmode", true));

		// Up to JELLY_BEAN_MR2 the "textreflow" preference chooses narrow columns; later levels
		// try text autosizing and fall back to NORMAL if that call throws.
		if (AppConfig.sdkVersion <= Build.VERSION_CODES.JELLY_BEAN_MR2)
		{
			if (preferences.getBoolean("textreflow", false))
				settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
			else
				settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		}
		else
		{
			try
			{
				settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
			}
			catch (Exception e_)
			{
				settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
			}

		}

		// Automatic image loading stays on in both branches; the preference only decides whether
		// network images are blocked.
		if (preferences.getBoolean(PreferenceKey.LOAD_PICTURES.getKey(), true))
		{
			this.settings.setBlockNetworkImage(false);
			this.settings.setLoadsImagesAutomatically(true);
		}
		else
		{
			this.settings.setBlockNetworkImage(true);
			this.settings.setLoadsImagesAutomatically(true);
		}

		this.applyUserAgent(preferences);

	}

	/**
	 * Uses a fixed desktop user agent when the desktop preference is true; otherwise restores the
	 * agent taken from the activity in initialize.
	 */
	public void applyUserAgent(SharedPreferences preferences)
	{
		if (preferences.getBoolean(PreferenceKey.USE_DESKTOP_USER_AGENT.getKey(), false))
		{
			this.getSettings()
					.setUserAgentString("Mozilla/5.0 (Windows NT 6.2; WOW64) "
							+ "AppleWebKit/537.17 (KHTML, like Gecko) Chrome/20 Safari/537.17");
		}
		else
		{
			this.getSettings().setUserAgentString(this.userAgent);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Stays true when scrolling is disabled, so the event counts as consumed and never reaches
		// the WebView.
		boolean handled = true;

		if (!isScrollDisabled())
		{
			if (AppConfig.sdkVersion < Build.VERSION_CODES.HONEYCOMB)
			{
				if (!this.hasFocus())
				{
					this.requestFocus(View.FOCUS_DOWN);
				}
			}

			// Pinches are kept from the gesture detector so they are not read as flings or long
			// presses.
			if (event.getPointerCount() <= 1)
			{
				this.gestureDetector.onTouchEvent(event);
			}
			else
			{
				// 2 finger
				multiTouch = true;
			}

			// ACTION_DOWN starts a gesture: it records the scroll position and clears
			// scrollTriggered so the bars can react again.
			if (event.getAction() == MotionEvent.ACTION_UP)
			{
				multiTouch = false;
				touchDown = false;
			}
			else if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				touchDown = true;
				savedScrollY = this.getScrollY();
				scrollTriggered = false;
			}

			// Any touch after the page has made some progress dismisses the slow-progress prompt
			// if it is showing.
			if (this.getProgress() > 0)
			{
				if (activity.isSlowProgressShown())
				{
					activity.hideSlowProgressPrompt();
				}
			}

			handled = super.onTouchEvent(event);
		}

		return handled;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onWindowVisibilityChanged(int visibility)
	{
		if (AppConfig.sdkVersion >= Build.VERSION_CODES.HONEYCOMB)
		{
			// A hidden window disables the view.
			this.setActivated(visibility == View.VISIBLE);
		}

		// The enabled state follows window visibility on every API level, whereas the activated
		// state above needs HONEYCOMB.
		this.setEnabled(visibility == View.VISIBLE);
		super.onWindowVisibilityChanged(visibility);
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs)
	{
		return super.onCreateInputConnection(outAttrs);
	}

	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY)
	{
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);

		// Overscrolling at the top, clamped at Y 0, slides the action bar in once per touch
		// gesture.
		if (scrollY == 0 && clampedY && !scrollTriggered)
		{
			activity.slideInActionBar();

			scrollTriggered = true;
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt)
	{
		super.onScrollChanged(l, t, oldl, oldt);

		if (!scrollTriggered)
		{
			// The action bar height is how far the user must scroll up from flingStartY before the
			// bar returns; with a 56 px bar and a fling starting at 1000, reaching 944 or less
			// triggers it.
			int scrollDelta = activity.getActionBarHeight();

			if (t < oldt)
			{
				if (activity.isActionBarHidden())
				{
					if (handler != null)
					{
						// A pending reset with no recorded start returns at once, so the hide and
						// top checks below are skipped as well.
						if (flingStartY == -1)
							return;

						if (t <= this.flingStartY - scrollDelta)
						{
							activity.slideInActionBar();

							scrollTriggered = true;

							cancelPendingReset();

							return;
						}
					}
				}
			}

			// Scrolling down during a touch hides the action bar only when the content is taller
			// than 1.5 times the scaled view height; a 1000 px view at scale 1 needs more than
			// 1500 px of content.
			if (t > oldt && !activity.isActionBarHidden() && touchDown
					&& this.computeVerticalScrollRange() > this.getHeight() * this.getScaleY() * 1.5)
			{
				activity.slideOutActionBar();

				scrollTriggered = true;
			}
			else if (t == 0)
			{
				// Reaching the very top shows the bar and drops any pending fling reset.
				activity.slideInActionBar();

				scrollTriggered = true;

				cancelPendingReset();
			}
		}
	}

	/**
	 * Gives ScrollGestureListener access to the protected computeVerticalScrollRange.
	 */
	int verticalScrollRange()
	{
		return this.computeVerticalScrollRange();
	}

	/**
	 * Removes the delayed ScrollResetRunnable and nulls handler; flingStartY keeps its value until
	 * the next fling sets it.
	 */
	private void cancelPendingReset()
	{
		if (handler != null)
		{
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}

	/**
	 * Acts only when the black-bar preference is off, hide-nav-bar is on (its default) and the
	 * activity needs a nav bar. A hidden bar is shown at the page bottom, and a visible one is
	 * hidden anywhere else. Either change sets scrollTriggered, which holds off the action-bar
	 * reactions until the next ACTION_DOWN.
	 */
	public void updateNavBarVisibility()
	{
		SharedPreferences sharedPreferences = activity.getSharedPreferences("settings", Context.MODE_PRIVATE);

		boolean hideBlackBar = sharedPreferences.getBoolean(PreferenceKey.DO_NOT_SHOW_BLACK_BAR.getKey(), false);
		boolean hideNavBar = sharedPreferences.getBoolean(PreferenceKey.HIDE_NAV_BAR.getKey(), true);
		boolean navBarVisible = !activity.isNavBarHidden();
		boolean needsNavBar = activity.needsNavBar();

		if (!hideBlackBar)
		{
			if (hideNavBar && !navBarVisible && needsNavBar && isAtBottom())
			{
				scrollTriggered = true;

				activity.showNavBar();
			}
			else if (hideNavBar && navBarVisible && needsNavBar && !isAtBottom())
			{
				scrollTriggered = true;
				activity.hideNavBar();
			}
		}
	}

	/**
	 * Returns false until a URL has loaded to 100 percent progress, and for URLs starting with
	 * either home page prefix.
	 */
	public boolean isAtBottom()
	{
		boolean result = false;

		if (this.getUrl() != null && this.getProgress() >= 100)
		{
			boolean home = this.getUrl().startsWith("http://browser.example/homepage");
			boolean newHome = this.getUrl().startsWith("http://home.browser.example");

			if (home || newHome)
			{
				return false;
			}

			// A URL matching all four substring checks counts as at the bottom regardless of
			// scroll position.
			if (this.getUrl().contains("google.com") && this.getUrl().contains("tbm=isch")
					&& this.getUrl().contains("#") && this.getUrl().contains("&imgrc="))
			{
				return true;
			}

			final boolean hasNavBar = !activity.isNavBarHidden();

			// With the nav bar hidden, the content must end exactly at the view's bottom edge.
			// With the bar shown, being within thresholdDp of the end is enough: if dpToPixels
			// returns 1000 for 500 dp, 3000 px of content counts once scrollY plus height exceeds
			// 2000.
			if (!hasNavBar)
			{
				result = this.getScrollY() + this.getHeight() == this.computeVerticalScrollRange();
			}
			else
			{
				result = this.getScrollY() + this.getHeight() > this.computeVerticalScrollRange()
						- AppUtils.dpToPixels(activity, thresholdDp);
			}
		}

		return result;
	}
}
