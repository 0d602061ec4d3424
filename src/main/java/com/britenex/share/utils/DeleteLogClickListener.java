package com.britenex.share.utils;

import android.view.View;

import java.io.File;

/** Deletes the log file and shows the now empty log. */
class DeleteLogClickListener implements View.OnClickListener {
	final ViewLogFile owner;

	DeleteLogClickListener(ViewLogFile owner) { this.owner = owner; }

	@Override
	public void onClick(View v) {
		new File(owner.logFile).delete();
		owner.loadLog();
	}
}
