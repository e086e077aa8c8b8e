/*
 * Handles WebView download requests. The URL is checked without its query string. For .mp4 or .m4a
 * files it asks the user whether to download the file or open it in another app. Other files start
 * downloading at once. Any exception thrown while handling a request is caught and printed.
 */
package com.dornevia.javelin.custom;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.dornevia.javelin.R;
import com.dornevia.javelin.activities.BrowserActivity;
import com.dornevia.javelin.common.AppUtils;

public class CustomDownloadListener implements DownloadListener {
    /**
     * Provides the dialog context, the strings, tab closing and activity launching.
     */
    private BrowserActivity activity;
    public CustomDownloadListener(BrowserActivity activity){
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(final String url, String userAgent, final String contentDisposition, final String mimetype, long contentLength) {
        try {
            String [] splitUrl = url.split("\\?");
            String urlToCheck = url;
            // An input made only of question marks yields an empty array, so the full URL is kept
            // in that case.
            if(splitUrl.length>=1) {
                urlToCheck = splitUrl[0];
            }
            // Video/audio files: let the user choose between downloading and watching
            if(urlToCheck.endsWith(".mp4")||urlToCheck.endsWith(".m4a")) {

                // The dialog is cancelable, so dismissing it neither downloads nor opens the file.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(activity.getString(R.string.open_as));
                builder.setMessage(activity.getString(R.string.download_or_watch))
                        .setCancelable(true)
                        .setPositiveButton(activity.getString(R.string.download_word), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                AppUtils.downloadFile(activity, url, contentDisposition, mimetype);
                                AppUtils.showShortToast(activity, activity.getString(R.string.download_is_starting));
                                // Closes every tab showing this file URL once its download
                                // begins.
                                activity.closeTabsWithUrl(url);
                            }
                        })
                        .setNegativeButton(activity.getString(R.string.watch), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                // The MIME type is fixed to video/mp4 for both extensions, rather
                                // than taken from the mimetype argument.
                                intent.setDataAndType(Uri.parse(url), "video/mp4");
                                intent.putExtra("com.jerky.barebones.Download", 1);
                                try {
                                    activity.startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    // Shows a toast when no installed app accepts the view intent.
                                    AppUtils.showShortToast(activity, activity.getString(R.string.no_apps_to_handle_magnet_links));
                                }
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            } else {
                // Unlike the dialog's download choice, this path leaves open tabs untouched.
                AppUtils.downloadFile(activity, url, contentDisposition, mimetype);
                AppUtils.showShortToast(activity, activity.getString(R.string.download_is_starting));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
