/*
 * Negative button of the mp4/m4a dialog. It asks the system to open the URL with type video/mp4
 * and attaches an integer extra. If no installed app accepts the intent, it shows a toast with a
 * string from the activity's resources instead of failing.
 */
package com.dornevia.javelin.custom;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.dornevia.javelin.R;
import com.dornevia.javelin.common.AppUtils;

class VideoWatchClickListener implements DialogInterface.OnClickListener
{
	final BrowserDownloadListener owner;
	final String url;

	VideoWatchClickListener(BrowserDownloadListener owner, String url)
	{
		this.owner = owner;
		this.url = url;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		final Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse(url), "video/mp4");
		intent.putExtra("com.jerky.barebones.Download", 1);
		try
		{
			owner.activity.startActivity(intent);
		}
		catch (ActivityNotFoundException e)
		{
			AppUtils.showShortToast(owner.activity,
					owner.activity.getString(R.string.no_apps_to_handle_magnet_links));
		}
	}
}
