package com.dornevia.javelin.activities;

import android.webkit.JavascriptInterface;

public class BrowserActivity$PasswordManagerJSInterface
{
  final BrowserActivity activity;

  public BrowserActivity$PasswordManagerJSInterface(BrowserActivity activity)
  {
    this.activity = activity;
  }

  @JavascriptInterface
  public void foundPasswordToSave(String key, String value)
  {
    activity.runOnUiThread(new PasswordSaveRunnable(this, key, value));
  }

  @JavascriptInterface
  public String fetchPasswordToRestore(String key)
  {
    return activity.passwordManager.getPassword(key);
  }
}
