package com.dornevia.javelin.activities;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.dornevia.javelin.R;
import com.dornevia.javelin.common.AppUtils2;

public class BrowserActivity$FindTextOnPageJSInterface
{
  final BrowserActivity activity;

  private Context context;

  BrowserActivity$FindTextOnPageJSInterface(BrowserActivity activity, Context context)
  {
    this.activity = activity;
    this.context = context;
  }

  @JavascriptInterface
  public void totalOccurences(int count)
  {
    if (activity.isFindingText)
    {
      activity.findTextProgress.cancel();
      if (count == 0)
        AppUtils2.showToastWithGravity(activity, activity.getString(R.string.no_occurences_found), 0, 17);
    }
  }
}
