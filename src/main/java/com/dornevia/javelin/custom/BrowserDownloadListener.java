/*
 * Handles WebView download requests by checking the URL path with any query string removed. A path
 * ending in .mp4 or .m4a gets a dialog offering download or playback, which DownloadClickListener
 * and VideoWatchClickListener carry out. Any other URL is downloaded at once through AppUtils,
 * followed by a toast. Any exception raised on the way is printed and swallowed.
 */
package com.dornevia.javelin.custom;

import android.app.AlertDialog;
import android.webkit.DownloadListener;

import com.dornevia.javelin.R;
import com.dornevia.javelin.activities.BrowserActivity;
import com.dornevia.javelin.common.AppUtils;

public class BrowserDownloadListener implements DownloadListener
{

	/**
	 * The dialog listeners reach it through their owner.
	 */
	BrowserActivity activity;

	public BrowserDownloadListener(BrowserActivity activity)
	{

		this.activity = activity;
	}

	@Override
	public void onDownloadStart(final String url, final String userAgent, final String contentDisposition,
			final String mimeType, long length)
	{
		try
		{
			String[] splitUrl = url.split("\\?");
			String cleanUrl = url;

			if (splitUrl.length >= 1)
				cleanUrl = splitUrl[0];

			if (cleanUrl.endsWith(".mp4") || cleanUrl.endsWith(".m4a"))
			{
				// Both buttons receive the full URL with its query, not the stripped one.
				AlertDialog.Builder webDialog = new AlertDialog.Builder(activity);
				webDialog.setTitle(activity.getString(R.string.open_as));
				webDialog.setMessage(activity.getString(R.string.download_or_watch)).setCancelable(true)
						.setPositiveButton(activity.getString(R.string.download_word),
								new DownloadClickListener(this, url, contentDisposition, mimeType))
						.setNegativeButton(activity.getString(R.string.watch),
								new VideoWatchClickListener(this, url));

				AlertDialog dialog = webDialog.create();
				dialog.show();
			}
			else
			{
				AppUtils.downloadFile(activity, url, contentDisposition, mimeType);
				AppUtils.showShortToast(activity, activity.getString(R.string.download_is_starting));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
