/*
 * Click handler whose click has no effect; the UploaderDrive it stores is never read.
 */
package com.britenex.garlevia.mod.googleapi;

import android.view.View;

class UploaderDriveNoopClickListener implements View.OnClickListener {
	final UploaderDrive uploader;

	UploaderDriveNoopClickListener(UploaderDrive uploader__) {
		this.uploader = uploader__;
	}

	@Override
	public void onClick(View v) {
		// No action on click
	}

}
