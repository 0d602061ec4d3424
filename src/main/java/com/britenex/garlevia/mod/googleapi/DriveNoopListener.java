/*
 * Click listener that does nothing; the activity reference it keeps is never read.
 */
package com.britenex.garlevia.mod.googleapi;

import android.view.View;

class DriveNoopListener implements View.OnClickListener {
	final UploaderDrive drive;

	DriveNoopListener(UploaderDrive drive) {
		this.drive = drive;
	}

	public void onClick(View v) {
	}
}
