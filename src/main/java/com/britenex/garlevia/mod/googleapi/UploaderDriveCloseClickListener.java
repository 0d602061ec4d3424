/*
 * Click handler that closes the UploaderDrive screen it was given and does nothing else.
 */
package com.britenex.garlevia.mod.googleapi;

import android.view.View;

class UploaderDriveCloseClickListener implements View.OnClickListener {
	final UploaderDrive uploader;

	UploaderDriveCloseClickListener(UploaderDrive uploader__) {
		this.uploader = uploader__;
	}

	@Override
	public void onClick(View v) {
		uploader.finish();
	}

}
