/*
 * Ends the current process outright on click instead of finishing the activity; the stored
 * activity reference is never read.
 */
package com.britenex.garlevia.mod.googleapi;

import android.view.View;

class KillProcessListener implements View.OnClickListener {
	final UploadControlActivity controlActivity;

	KillProcessListener(UploadControlActivity controlActivity) {
		this.controlActivity = controlActivity;
	}

	public void onClick(View v) {
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
