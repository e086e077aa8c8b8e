/*
 * Positive button of the mp4/m4a dialog. It downloads the URL through AppUtils with its original
 * content disposition and MIME type, shows a toast, and then asks the activity to close tabs
 * showing that URL.
 */
package com.dornevia.javelin.custom;

import android.content.DialogInterface;

import com.dornevia.javelin.R;
import com.dornevia.javelin.common.AppUtils;

class DownloadClickListener implements DialogInterface.OnClickListener
{
	final BrowserDownloadListener owner;
	/**
	 * Stored exactly as the WebView reported them, query string included.
	 */
	final String url, contentDisposition, mimeType;

	DownloadClickListener(BrowserDownloadListener owner, String url, String contentDisposition, String mimeType)
	{
		this.owner = owner;
		this.url = url;
		this.contentDisposition = contentDisposition;
		this.mimeType = mimeType;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// The activity of the listener that showed the dialog gets the download.
		AppUtils.downloadFile(owner.activity, url, contentDisposition, mimeType);
		AppUtils.showShortToast(owner.activity,
				owner.activity.getString(R.string.download_is_starting));
		owner.activity.closeTabsWithUrl(url);
	}

}
