/*
 * Dialog button handler that, when clicked, reads the user name and password fields and passes
 * both to the pending HTTP authentication handler so the request resumes with them.
 */
package com.dornevia.javelin.custom;

import android.content.DialogInterface;
import android.util.Log;
import android.webkit.HttpAuthHandler;
import android.widget.EditText;

/**
 * Login listener for HTTP authorization requests
 */
class HttpAuthLoginListener implements DialogInterface.OnClickListener {
	
	final TabWebViewClient owner;
	final EditText userNameField;
	final EditText passwordField;
	final HttpAuthHandler authHandler;

    HttpAuthLoginListener(TabWebViewClient owner, EditText userNameField, EditText passwordField, HttpAuthHandler authHandler) {
		this.owner = owner;
		this.userNameField =userNameField;
		this.passwordField = passwordField;
		this.authHandler = authHandler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The fields are read at click time, so whatever was typed into the dialog is used.
		String userName = userNameField.getText().toString();
		String password = passwordField.getText().toString();
		// Both values are trimmed, so leading or trailing spaces in either field are not sent.
		authHandler.proceed(userName.trim(), password.trim());
		Log.i("Lightning", "Request Login");
	}
}
