/*
 * Click handler that calls reset on its UploaderDrive and then closes it, in that order.
 */
package com.britenex.garlevia.mod.googleapi;

import android.view.View;

class UploaderDriveDoneClickListener implements View.OnClickListener {
	final UploaderDrive uploader;

	UploaderDriveDoneClickListener(UploaderDrive uploader__) {
		this.uploader = uploader__;
	}

	@Override
	public void onClick(View v) {
		uploader.reset();
		uploader.finish();
	}

}
