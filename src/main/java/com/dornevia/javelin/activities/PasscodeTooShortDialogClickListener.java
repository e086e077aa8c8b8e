/*
 * Ok-button handler for the passcode-too-short alert that SetLockscreenDoneClickListener shows. It
 * only cancels the dialog and leaves the entered digits unchanged, so the user can keep typing.
 */
package com.dornevia.javelin.activities;

import android.content.DialogInterface;

class PasscodeTooShortDialogClickListener implements DialogInterface.OnClickListener {
	final SetLockscreenDoneClickListener parentListener;
 
	PasscodeTooShortDialogClickListener(final SetLockscreenDoneClickListener parentListener) {
	 this.parentListener = parentListener;
	}
 
	@Override
	public void onClick(DialogInterface dialog, int id) {
	 dialog.cancel();
	}
 
}
