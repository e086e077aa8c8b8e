package com.dornevia.javelin.custom;

import android.content.DialogInterface;
import android.os.Message;

/**
 * Dialog click listener that sends the given message to its target
 */
class MessageClickListener implements DialogInterface.OnClickListener {

	/**
	 * The owner is stored but never read.
	 */
	final TabWebViewClient owner;
	final Message message;

    MessageClickListener(TabWebViewClient owner, Message message) {
		this.owner = owner;
		this.message = message;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The button index is ignored, so every button using this listener delivers the same
		// message.
		message.sendToTarget();
	}
}
