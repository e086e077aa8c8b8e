package com.dornevia.javelin.custom;

import android.content.DialogInterface;
import android.os.Message;

/**
 * Dialog click listener that sends the given result message to its target
 */
class ResultClickListener implements DialogInterface.OnClickListener {

	/**
	 * The owner is stored but never read.
	 */
	final TabWebViewClient owner;
	final Message message;

    ResultClickListener(TabWebViewClient owner, Message message) {
		this.owner = owner;
		this.message = message;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Which button was pressed is not passed on; the message itself carries the result.
		message.sendToTarget();
	}
}
