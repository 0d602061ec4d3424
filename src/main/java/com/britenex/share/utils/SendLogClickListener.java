/*
 * On click, shares the owning ViewLogFile's log text through an ACTION_SEND chooser, with the log
 * file in the subject.
 */
package com.britenex.share.utils;

import android.content.Intent;
import android.view.View;

/** Sends the shown log text by e-mail/share. */
class SendLogClickListener implements View.OnClickListener {
	final ViewLogFile owner;

	SendLogClickListener(ViewLogFile owner) { this.owner = owner; }

	@Override
	public void onClick(View v) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, "Log: " + owner.logFile);
		send.putExtra(Intent.EXTRA_TEXT, owner.logContent);
		// The chooser lets the user pick the sending app.
		owner.startActivity(Intent.createChooser(send, "Send log"));
	}
}
